// Stand-in for the ADX ad SDK (com.lannevel.adx.sdk), which cannot be had here: only the members this library calls.
package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

public final class BLogger {
    private BLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
