/*
 * Every public method but onVideoError goes through report, which builds the query from the ad
 * info, and then through send, which appends it to the report URL and queues it on HttpUtils'
 * single worker, so events are sent in the order they were raised.
 */
package com.lannevel.union.sdk.report;

import android.text.TextUtils;

import com.lannevel.union.sdk.banner.DrawAdInfo;
import com.lannevel.union.sdk.utils.HttpUtils;

/**
 * Reports ad events to the ad's report URL on the union server: one GET an event, with the event's
 * name and the ad's id, source and cpm, sent off the calling thread. Nothing is sent for an ad
 * without a report URL.
 */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    public static void onAdShow(DrawAdInfo adInfo) {
        report(adInfo, "show", "");
    }

    public static void onAdExposed(DrawAdInfo adInfo) {
        report(adInfo, "exposed", "");
    }

    public static void onAdClick(DrawAdInfo adInfo) {
        report(adInfo, "click", "");
    }

    public static void onVideoComplete(DrawAdInfo adInfo) {
        report(adInfo, "video_complete", "");
    }

    public static void onVideoPause(DrawAdInfo adInfo, long playedMs) {
        report(adInfo, "video_pause", "&played=" + playedMs);
    }

    public static void onDownloadActive(DrawAdInfo adInfo) {
        report(adInfo, "download_active", "");
    }

    public static void onDownloadFinished(DrawAdInfo adInfo) {
        report(adInfo, "download_finished", "");
    }

    /**
     * Takes the report URL and source directly, so it reports without an ad info; msg is encoded,
     * while code goes in as a plain number.
     */
    public static void onVideoError(String reportInfo, String source, int code, String msg) {
        send(reportInfo, "event=video_error&source=" + HttpUtils.encode(source) + "&code=" + code
                + "&msg=" + HttpUtils.encode(msg));
    }

    private static void report(DrawAdInfo adInfo, String event, String extra) {
        // A null ad info sends nothing; a null id, source or cpm becomes an empty value through
        // encode.
        if (adInfo != null) {
            send(adInfo.reportInfo, "event=" + event + "&id=" + HttpUtils.encode(adInfo.id)
                    + "&source=" + HttpUtils.encode(adInfo.sourceType) + "&cpm=" + HttpUtils.encode(adInfo.cpm) + extra);
        }
    }

    private static void send(String reportInfo, String query) {
        if (!TextUtils.isEmpty(reportInfo)) {
            // Adds "?", or "&" when the URL already has a query: "S/report" gives
            // "S/report?event=click&id=marker&source=ks&cpm=12.5".
            HttpUtils.sendAsync(reportInfo + (reportInfo.contains("?") ? "&" : "?") + query);
        }
    }
}
