/*
 * Checks how UnionDrawVideoAdImpl lays out and drives a GDT native unified ad for scenes 0 to 3,
 * reading the bound child views through GDTDrawVideoAdViewHolder. bind passes the scene both as a
 * constructor argument and in the slot, registers the recorder and confirms the rendered view is
 * the draw view. Tests then move the ad through play, pause, complete, errors and app-status
 * changes. They compare visibilities, texts, the recorder's host events and the reports sent to
 * the server. Scene 0 shows a detail card, scenes 1 and 3 an info bar, and a title tap on an app
 * ad goes through a confirm dialog.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.qq.e.ads.nativ.PlainNativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GDTDrawAdTest extends DrawAdTestSupport {
    /**
     * A pattern type that is not NATIVE_VIDEO, for tests that need a non-video ad.
     */
    private static final int IMAGE = AdPatternType.NATIVE_VIDEO - 1;

    private PlainNativeUnifiedADData gdtAd(String miitAppName, boolean appAd, int patternType) {
        // Only the MIIT app name, the app-ad flag and the pattern type vary. The fixed title
        // doubles as the description shown in tv_app_desc and tv_ad_desc.
        return new PlainNativeUnifiedADData("消消乐大作战", null, miitAppName, appAd, patternType, 15000);
    }

    private GDTDrawVideoAdViewHolder bind(PlainNativeUnifiedADData gdtAd, DrawAdInfo info, int scene) {
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(gdtAd, info, scene, new UnionAdSlot("slot-gdt", scene));
        listen(ad);
        // Rendering must already have happened during listen, with the draw view as the rendered
        // view, before the holder looks up its children.
        assertEquals(ad.getDrawView(), recorder.renderedView);
        return new GDTDrawVideoAdViewHolder(ad.getDrawView());
    }

    @Test
    public void sceneZeroShowsDetailCardAndReportsExposureAndClick() throws Exception {
        PlainNativeUnifiedADData gdtAd = gdtAd("消消乐", true, AdPatternType.NATIVE_VIDEO);
        GDTDrawVideoAdViewHolder holder = bind(gdtAd, info("gdt-0", "gdt", 15000), 0);
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        assertEquals("消消乐", holder.tv_app_name.getText().toString());
        assertEquals("消消乐大作战", holder.tv_app_desc.getText().toString());
        assertEquals("立即下载", holder.tv_video_ad_action.getText().toString());

        attach(holder.layout_container_ad);
        holder.tv_video_ad_action.performClick();
        gdtAd.play();
        gdtAd.complete();
        // An ad error after playback reaches the host as renderFail with its own code and message,
        // not as a video error.
        gdtAd.adError(6000, "ad expired");
        // Closing hides the detail card. By then the click on this app ad has turned the action
        // text into a download percentage, "下载0%".
        holder.iv_close.performClick();
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        assertEquals("下载0%", holder.tv_video_ad_action.getText().toString());
        assertEquals(Arrays.asList("renderSuccess", "show", "click", "load", "start", "complete",
                "renderFail:6000:ad expired"), recorder.events);
        // The report is the info's report base with event, id, source and cpm (12.5 here) as
        // query.
        assertNotNull(awaitReport("/report?event=show&id=gdt-0&source=gdt&cpm=12.5"));
        assertNotNull(awaitReport("event=exposed&id=gdt-0"));
        assertNotNull(awaitReport("/wf?slot=slot-gdt&scene=0"));
        assertNotNull(awaitReport("event=click&id=gdt-0"));
        assertNotNull(awaitReport("event=video_complete&id=gdt-0"));
    }

    @Test
    public void appNameComesFromMiitInfoElseAdInfo() {
        DrawAdInfo info = info("gdt-0", "gdt", 0);
        info.appName = "后台应用名";
        // A null and an empty MIIT app name both fall back to info.appName.
        assertEquals("后台应用名", bind(gdtAd(null, true, IMAGE), info, 0).tv_app_name.getText().toString());
        assertEquals("后台应用名", bind(gdtAd("", true, IMAGE), info, 0).tv_app_name.getText().toString());
    }

    @Test
    public void sceneOneCountsDownAndResumesFromTimeLeft() throws Exception {
        PlainNativeUnifiedADData gdtAd = gdtAd(null, false, AdPatternType.NATIVE_VIDEO);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(gdtAd, info("gdt-1", "gdt", 15000), 1, new UnionAdSlot("slot-gdt", 1));
        listen(ad);
        GDTDrawVideoAdViewHolder holder = new GDTDrawVideoAdViewHolder(ad.getDrawView());
        // Scene 1 shows the info container and the countdown, uses a fixed reward line as the
        // description and puts the title in ad_title.
        assertEquals(View.VISIBLE, holder.adInfoContainer.getVisibility());
        assertEquals(View.VISIBLE, holder.ad_video_time.getVisibility());
        assertEquals("看完视频即可获得奖励", holder.tv_ad_desc.getText().toString());
        assertEquals("消消乐大作战", holder.ad_title.getText().toString());
        assertEquals("查看详情", holder.ad_action.getText().toString());

        attach(holder.layout_container_ad);
        gdtAd.play();
        idle(2000);
        // The countdown is 15000 ms minus 2 s played, so it reads "13s". While paused it must stay
        // at 13s through 3 s of idling.
        assertEquals("13s", holder.ad_video_time.getText().toString());
        gdtAd.pause();
        idle(3000);
        assertEquals("13s", holder.ad_video_time.getText().toString());
        // Resuming through ad.resume restarts the countdown: it reads 12s right after idling 0 ms
        // and 11s one second later.
        ad.resume();
        idle(0);
        assertEquals("12s", holder.ad_video_time.getText().toString());
        idle(1000);
        assertEquals("11s", holder.ad_video_time.getText().toString());
        gdtAd.complete();
        // Completion sets the countdown to 0s whatever time was left.
        assertEquals("0s", holder.ad_video_time.getText().toString());
        // The host gets "error:5004:5004", the code repeated in place of the message. The report
        // keeps "5004:bad" in msg under code 60009.
        gdtAd.fail(5004, "bad");
        assertEquals(Arrays.asList("renderSuccess", "show", "load", "start", "paused", "continue", "complete",
                "error:5004:5004"), recorder.events);
        // The pause report must end with the played amount as digits.
        assertTrue(awaitReport("event=video_pause&id=gdt-1").matches(".*&played=\\d+"));
        assertNotNull(awaitReport("event=video_error&source=gdt&code=60009&msg=5004:bad"));
    }

    @Test
    public void sceneThreeSlidesInfoBarInAfterExposure() {
        PlainNativeUnifiedADData gdtAd = gdtAd(null, false, IMAGE);
        GDTDrawVideoAdViewHolder holder = bind(gdtAd, info("gdt-3", "gdt", 15000), 3);
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        assertEquals(View.GONE, holder.ad_video_time.getVisibility());
        assertEquals("消消乐大作战", holder.tv_ad_desc.getText().toString());
        attach(holder.layout_container_ad);
        // The info bar is still hidden 3.4 s after attach and visible at 3.6 s, so it slides in
        // inside that 200 ms window.
        idle(3400);
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, holder.adInfoContainer.getVisibility());
    }

    @Test
    public void appStatusSetsTheActionText() {
        PlainNativeUnifiedADData gdtAd = gdtAd(null, true, IMAGE);
        GDTDrawVideoAdViewHolder holder = bind(gdtAd, info("gdt-2", "gdt", 0), 2);
        // Each pair is an app status and a progress for setAppStatus, and the text at the same
        // index must appear on both action views. For example, {4, 37} gives "下载37%", and statuses
        // 0 and 32 give the same text.
        int[][] statuses = {{1, 0}, {4, 37}, {8, 100}, {16, 0}, {0, 0}, {32, 0}, {2, 0}};
        String[] texts = {"立即打开", "下载37%", "安装", "下载失败，重新下载", "立即下载", "立即下载", "查看详情"};
        for (int i = 0; i < texts.length; i++) {
            gdtAd.setAppStatus(statuses[i][0], statuses[i][1]);
            assertEquals(texts[i], holder.ad_action.getText().toString());
            assertEquals(texts[i], holder.tv_video_ad_action.getText().toString());
        }

        PlainNativeUnifiedADData webAd = gdtAd(null, false, IMAGE);
        GDTDrawVideoAdViewHolder webHolder = bind(webAd, info("gdt-web", "gdt", 0), 2);
        // For a non-app ad, status 1, which gives "立即打开" on an app ad, leaves the action at
        // "查看详情".
        webAd.setAppStatus(1, 0);
        assertEquals("查看详情", webHolder.ad_action.getText().toString());
    }

    @Test
    public void titleTapOfAppAdAsksBeforeDownloading() throws Exception {
        PlainNativeUnifiedADData gdtAd = gdtAd(null, true, AdPatternType.NATIVE_VIDEO);
        GDTDrawVideoAdViewHolder holder = bind(gdtAd, info("gdt-dl", "gdt", 0), 2);
        attach(holder.layout_container_ad);
        // A title tap on an app ad opens a dialog instead of downloading. Only the positive button
        // leads to "click", "download" and the click report; the tap itself is reported as
        // titleClick with type 2.
        holder.layoutTitle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Arrays.asList("renderSuccess", "show", "titleClick:2", "click", "download"), recorder.events);
        assertEquals("下载0%", holder.ad_action.getText().toString());
        assertNotNull(awaitReport("event=click&id=gdt-dl"));
    }
}
