/*
 * Fires the given download tracking link as one background GET through HttpUtils' queue, with
 * failures only logged; a null or empty link sends nothing.
 */
package com.lannevel.union.sdk.download;

import android.text.TextUtils;

import com.lannevel.union.sdk.banner.DrawAdInfo;
import com.lannevel.union.sdk.utils.HttpUtils;

/**
 * Tracks an ad's finished download by sending its download tracking link.
 */
public final class AdDownloadTracker {
    private AdDownloadTracker() {
    }

    public static void track(String adData, DrawAdInfo adInfo) {
        if (!TextUtils.isEmpty(adData)) {
            HttpUtils.sendAsync(adData);
        }
    }
}
