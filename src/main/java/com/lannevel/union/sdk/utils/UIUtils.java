/*
 * Screen size helpers from the display metrics: width in dp, pixels over density, so 1080 px at
 * density 3 gives 360, and height in raw px.
 */
package com.lannevel.union.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UIUtils {
    private UIUtils() {
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /** The screen's height in px. */
    public static float getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
