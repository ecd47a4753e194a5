/*
 * Runs as a Robolectric test that plays a host app. It starts a UnionServer, points AdUnionTool at
 * its URL, and adds a TT and a GDT draw ad to a vertical feed in a plain activity. The TT ad is
 * played while the main looper is idled one second at a time, so its countdown can be printed. It
 * is then paused, its title tapped and the download confirmed in the dialog before the download is
 * finished. A PrintingListener prints every host callback, and once the track request for tt-1
 * arrives, every request the server received is printed.
 */
package com.lannevel.union.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.PlainTTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.banner.DrawAdInfo;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.server.UnionServer;
import com.qq.e.ads.nativ.PlainNativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** A host app showing a TT and a GDT draw video ad; run it with the README's example command. */
@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdExample {

    @Test
    public void run() throws Exception {
        UnionServer server = new UnionServer();
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), server.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout feed = new LinearLayout(activity);
        feed.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(feed);

        PlainTTDrawFeedAd ttAd = new PlainTTDrawFeedAd(activity, "星际农场", "种田也能领红包", "立即下载",
                null, null, TTAdConstant.INTERACTION_TYPE_DOWNLOAD, 15);
        UnionDrawVideoAd tt = show(feed, new UnionDrawVideoAdImpl(ttAd, adInfo(server, "tt-1", "tt"), new UnionAdSlot("feed-slot", 1)));
        PlainNativeUnifiedADData gdtAd = new PlainNativeUnifiedADData("消消乐大作战", null, "消消乐", true,
                AdPatternType.NATIVE_VIDEO, 15000);
        // The GDT constructor takes the scene, 2, both as an argument and in the slot.
        show(feed, new UnionDrawVideoAdImpl(gdtAd, adInfo(server, "gdt-1", "gdt"), 2, new UnionAdSlot("feed-slot", 2)));

        ttAd.play();
        // Scene 1 gives the compact TT layout, which holds both ad_video_time and layoutTitle.
        TextView countdown = tt.getDrawView().findViewById(R.id.ad_video_time);
        // Each print follows one idled second, so after the 15s start the lines read 14s, 13s and
        // 12s.
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("countdown: " + countdown.getText());
        }
        ttAd.pause();
        // A title tap on this download-type ad opens the confirm dialog instead of downloading at
        // once.
        tt.getDrawView().findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog: " + shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled after the positive button, as the tests do, before the download is
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing the download is what leads to the /track/tt-1 request awaited below.
        ttAd.finishDownload(1024);
        gdtAd.play();

        // Waits up to 5000 ms for the track request so the printed list includes it.
        server.awaitRequest("/track/tt-1", 5000);
        for (String request : server.getRequests()) {
            System.out.println("server got: " + request);
        }
        server.stop();
    }

    /**
     * Report URLs are built as reportInfo plus a query such as "?event=show&id=tt-1". adData is
     * the URL requested once a download finishes, here "/track/tt-1" on the server.
     */
    private static DrawAdInfo adInfo(UnionServer server, String id, String source) {
        DrawAdInfo info = new DrawAdInfo();
        info.id = id;
        info.title = "广告 " + id;
        info.sourceType = source;
        info.cpm = "12.5";
        info.duration = 15000;
        info.reportInfo = server.getUrl() + "/report";
        info.adData = server.getUrl() + "/track/" + id;
        return info;
    }

    private static UnionDrawVideoAd show(LinearLayout feed, UnionDrawVideoAd ad) {
        // One listener per ad, labelled with the ad's source, serves all three listener roles.
        PrintingListener listener = new PrintingListener(ad.getSource());
        ad.setVideoListener(listener);
        ad.setCustomItemClickListener(listener);
        ad.setInteractionListener(listener);
        // A height of 0 with weight 1 gives each ad an equal share of the feed height.
        feed.addView(ad.getDrawView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return ad;
    }

    /** Prints what the ad tells the host. */
    private static final class PrintingListener implements UnionDrawVideoAd.InteractionListener,
            UnionDrawVideoAd.VideoListener, UnionDrawVideoAd.CustomItemClickListener {
        /**
         * Prefix for every printed line, taken from the ad's source.
         */
        private final String name;

        PrintingListener(String name) {
            this.name = name;
        }

        private void print(String event) {
            System.out.println(name + ": " + event);
        }

        @Override public void onAdClick(View view, int type) { print("clicked"); }
        @Override public void onAdShow(View view, int type) { print("shown"); }
        @Override public void onRenderFail(View view, String msg, int code) { print("render failed " + code + " " + msg); }
        @Override public void onRenderSuccess(View view, float width, float height) { print("rendered"); }
        @Override public void onVideoLoad() { print("video loaded"); }
        @Override public void onVideoError(int errorCode, int extraCode) { print("video error " + errorCode); }
        @Override public void onVideoAdStartPlay() { print("video started"); }
        @Override public void onVideoAdPaused() { print("video paused"); }
        @Override public void onVideoAdContinuePlay() { print("video resumed"); }
        @Override public void onProgressUpdate(long current, long duration) { print("progress " + current + "/" + duration); }
        @Override public void onVideoAdComplete() { print("video complete"); }
        @Override public void onCancel() { print("download cancelled"); }
        @Override public void onDownload() { print("download confirmed"); }
        @Override public void onTitleClick(int type) { print("title tapped, type " + type); }
    }
}
