/*
 * Exercises UnionDrawVideoAdImpl around a plain TT draw feed ad in its two layouts. Scene 0 gives
 * the full layout, read through DrawVideoAdViewHolder; scenes 1 to 3 give the compact one, read
 * through TTDrawVideoAdViewHolder. The scene reaches the ad only through UnionAdSlot here. Tests
 * check the bound texts, the countdown and the timed sequences driven by idling, release during
 * those sequences, the title-tap download dialog, single reporting of a download, and that only
 * the first interaction listener binds. Host events come from the recorder and reports from the
 * test server, in the order the assertions list them.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.bytedance.sdk.openadsdk.PlainTTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TTDrawFeedAdTest extends DrawAdTestSupport {
    /**
     * An interaction type other than download. In the compact layout such an ad shows "查看详情"
     * whatever button text it was given.
     */
    private static final int LANDING = TTAdConstant.INTERACTION_TYPE_DOWNLOAD - 1;

    private PlainTTDrawFeedAd ttAd(String buttonText, int interactionType) {
        // The 15.3 s duration appears as 15300 ms in progress events and as the progress bar
        // maximum.
        return new PlainTTDrawFeedAd(app, "星际农场", "种田也能领红包", buttonText, null, null, interactionType, 15.3);
    }

    @Test
    public void compactLayoutBindsShowsReportsAndCountsDown() throws Exception {
        PlainTTDrawFeedAd ttAd = ttAd("立即下载", TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd, info("tt-1", "tt", 15000), new UnionAdSlot("slot-tt", 1));
        listen(ad);

        View view = ad.getDrawView();
        assertEquals(view, recorder.renderedView);
        TTDrawVideoAdViewHolder holder = new TTDrawVideoAdViewHolder(view);
        assertEquals("星际农场", holder.ad_title.getText().toString());
        assertEquals("立即下载", holder.ad_action.getText().toString());
        assertEquals("看完视频即可获得奖励", holder.tv_ad_desc.getText().toString());
        assertEquals(View.VISIBLE, holder.ad_video_time.getVisibility());
        // The TT ad's own view must be the first child of video_layout.
        assertEquals(ttAd.getAdView(), holder.video_layout.getChildAt(0));

        attach(view);
        ttAd.play();
        idle(0);
        // The countdown shows whole seconds: 15300 ms gives 15s at start and 14s one second later.
        // Pausing then holds it at 14s.
        assertEquals("15s", holder.ad_video_time.getText().toString());
        idle(1000);
        assertEquals("14s", holder.ad_video_time.getText().toString());
        // progress(1000) reaches the host as "1000/15300", with the ad's duration in ms as the
        // total.
        ttAd.progress(1000);
        ttAd.pause();
        idle(3000);
        assertEquals("14s", holder.ad_video_time.getText().toString());
        ttAd.complete();
        assertEquals(Arrays.asList("renderSuccess", "show", "load", "start", "progress:1000/15300", "paused", "complete"), recorder.events);

        assertNotNull(awaitReport("/report?event=show&id=tt-1&source=tt&cpm=12.5"));
        assertNotNull(awaitReport("event=exposed&id=tt-1"));
        assertNotNull(awaitReport("/wf?slot=slot-tt&scene=1"));
        assertTrue(awaitReport("event=video_pause&id=tt-1").matches(".*&played=\\d+"));
        assertNotNull(awaitReport("event=video_complete&id=tt-1"));
    }

    @Test
    public void compactSceneThreeSlidesInfoBarInAfterShow() {
        PlainTTDrawFeedAd ttAd = ttAd("立即下载", LANDING);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd, info("tt-3", "tt", 15000), new UnionAdSlot("slot-tt", 3));
        listen(ad);
        TTDrawVideoAdViewHolder holder = new TTDrawVideoAdViewHolder(ad.getDrawView());
        // In the compact layout, this non-download ad shows "查看详情" despite its "立即下载" button text,
        // and scene 3 uses the title as the description.
        assertEquals("查看详情", holder.ad_action.getText().toString());
        assertEquals("星际农场", holder.tv_ad_desc.getText().toString());
        assertEquals(View.GONE, holder.ad_video_time.getVisibility());
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());

        attach(ad.getDrawView());
        // Same window as the GDT info bar: hidden at 3.4 s after attach, shown at 3.6 s.
        idle(3400);
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, holder.adInfoContainer.getVisibility());
    }

    @Test
    public void fullLayoutBindsAndRenderReplaysDetailSequence() {
        PlainTTDrawFeedAd ttAd = ttAd("查看详情", LANDING);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd, info("tt-0", "tt", 15000), new UnionAdSlot("slot-tt", 0));
        listen(ad);
        DrawVideoAdViewHolder holder = new DrawVideoAdViewHolder(ad.getDrawView());
        assertEquals("星际农场", holder.user_nick_name.getText().toString());
        // " ad" is appended to the description, and the whole text must carry exactly one
        // ImageSpan.
        assertEquals("种田也能领红包 ad", holder.tv_desc.getText().toString());
        Spanned desc = (Spanned) holder.tv_desc.getText();
        assertEquals(1, desc.getSpans(0, desc.length(), ImageSpan.class).length);
        assertNotNull(holder.iv_head_icon.getDrawable());
        assertEquals(15300, holder.pb_ad.getMax());
        // "查看详情" gets " >" appended on both action views. viewDetailArrowOnlyOnViewDetailText
        // shows that other texts stay as given.
        assertEquals("查看详情 >", holder.btn_video_ad_action.getText().toString());
        assertEquals("查看详情 >", holder.tv_video_ad_action.getText().toString());

        attach(ad.getDrawView());
        // render replays a timed sequence. The action button is hidden, then visible at 3 s and
        // selected by 5 s. By 6.7 s the detail card is shown at translation 0 with ll_ad_detail
        // moved to -1000.
        ad.render();
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, holder.btn_video_ad_action.getVisibility());
        assertFalse(holder.btn_video_ad_action.isSelected());
        idle(2000);
        assertTrue(holder.btn_video_ad_action.isSelected());
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        idle(1700);
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals(0f, holder.rl_ad_detail_card.getTranslationX(), 0f);
        assertEquals(-1000f, holder.ll_ad_detail.getTranslationX(), 0f);

        // Close reverses the slide: one second after the tap the card sits at -1000 and
        // ll_ad_detail is back at 0.
        holder.iv_close.performClick();
        idle(1000);
        assertEquals(-1000f, holder.rl_ad_detail_card.getTranslationX(), 0f);
        assertEquals(0f, holder.ll_ad_detail.getTranslationX(), 0f);
    }

    @Test
    public void releaseDuringDetailSequenceOrCloseSlideStopsItQuietly() {
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd("查看详情", LANDING), info("tt-r", "tt", 15000), new UnionAdSlot("slot-tt", 0));
        listen(ad);
        DrawVideoAdViewHolder holder = new DrawVideoAdViewHolder(ad.getDrawView());
        attach(ad.getDrawView());
        ad.render();
        idle(1000);
        // Releasing one second into the sequence must stop the rest: 7 more seconds pass and the
        // action button never appears.
        ad.release();
        idle(7000);
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());

        UnionDrawVideoAdImpl closed = new UnionDrawVideoAdImpl(ttAd("查看详情", LANDING), info("tt-c", "tt", 15000), new UnionAdSlot("slot-tt", 0));
        // This second ad reports to a throwaway Recorder whose events are not asserted.
        closed.setInteractionListener(new Recorder());
        attach(closed.getDrawView());
        new DrawVideoAdViewHolder(closed.getDrawView()).iv_close.performClick();
        // Releasing right after the close tap, while the close slide runs, must raise nothing
        // during the next second; there is no other assertion.
        closed.release();
        idle(1000);
    }

    @Test
    public void viewDetailArrowOnlyOnViewDetailText() {
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd("立即下载", LANDING), info("tt-0", "tt", 0), new UnionAdSlot("slot-tt", 0));
        listen(ad);
        // The full layout keeps "立即下载" as given, with no arrow added.
        assertEquals("立即下载", new DrawVideoAdViewHolder(ad.getDrawView()).btn_video_ad_action.getText().toString());
    }

    @Test
    public void titleTapOfDownloadAdAsksBeforeDownloading() throws Exception {
        PlainTTDrawFeedAd ttAd = ttAd("立即下载", TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        DrawAdInfo info = info("tt-dl", "tt", 15000);
        info.appName = "星际农场App";
        // The confirm dialog's message must contain this app name.
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd, info, new UnionAdSlot("slot-tt", 2));
        listen(ad);
        TTDrawVideoAdViewHolder holder = new TTDrawVideoAdViewHolder(ad.getDrawView());
        attach(ad.getDrawView());

        holder.layoutTitle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("星际农场App"));
        // The negative button gives "cancel" and no download. A second tap opens a new dialog
        // whose positive button gives "download", and each tap is reported as titleClick with type
        // 4.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        holder.layoutTitle.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Arrays.asList("renderSuccess", "show", "titleClick:4", "cancel", "titleClick:4", "download"),
                recorder.events);
        assertNotNull(awaitReport("event=download_active&id=tt-dl"));
    }

    @Test
    public void downloadIsReportedAndTrackedOnce() throws Exception {
        PlainTTDrawFeedAd ttAd = ttAd("立即下载", TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd, info("tt-once", "tt", 0), new UnionAdSlot("slot-tt", 0));
        listen(ad);
        // A click on the full layout's action button starts the download of this download-type ad.
        new DrawVideoAdViewHolder(ad.getDrawView()).btn_video_ad_action.performClick();
        ttAd.downloadProgress(50, 100);
        ttAd.finishDownload(100);
        // The repeated finish must add nothing. The exact request list shows one download_active
        // despite the progress call, then one download_finished and one track.
        ttAd.finishDownload(100);
        ttAd.complete();
        // The full list is compared only after the last expected request, video_complete, has
        // arrived.
        assertNotNull(awaitReport("event=video_complete&id=tt-once"));
        assertEquals(Arrays.asList("/report?event=download_active&id=tt-once&source=tt&cpm=12.5",
                "/report?event=download_finished&id=tt-once&source=tt&cpm=12.5", "/track/tt-once",
                "/report?event=video_complete&id=tt-once&source=tt&cpm=12.5"), server.getRequests());
    }

    @Test
    public void onlyTheFirstInteractionListenerBinds() {
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd("立即下载", LANDING), info("tt-2", "tt", 0), new UnionAdSlot("slot-tt", 2));
        listen(ad);
        View first = ad.getDrawView();
        Recorder second = new Recorder();
        // The second listener is ignored: the draw view is unchanged and the listener records no
        // events and no rendered view.
        ad.setInteractionListener(second);
        assertEquals(first, ad.getDrawView());
        assertTrue(second.events.isEmpty());
        assertNull(second.renderedView);
    }
}
