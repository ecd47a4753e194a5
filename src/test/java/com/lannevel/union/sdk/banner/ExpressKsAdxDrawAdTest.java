/*
 * Drives UnionDrawVideoAdImpl built from three kinds of source ad (a TT express ad, a KS draw ad
 * and an ADX draw ad) inside a Robolectric activity, and checks what reaches the host listener and
 * the report server. Each test builds the plain source ad and wraps it with a DrawAdInfo and a
 * UnionAdSlot. Render results are already in the recorder right after listen. Callbacks are then
 * driven through the plain ad (play, pause, fail and so on), and recorder.events must hold the
 * host events in exactly the listed order. awaitReport waits for each expected report request.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.PlainTTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.kwad.sdk.api.PlainKsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExpressKsAdxDrawAdTest extends DrawAdTestSupport {

    @Test
    public void expressAdForwardsRenderShowClickVideoAndDownload() throws Exception {
        // The express size given here, 360 by 640, must come back unchanged as the rendered width
        // and height.
        PlainTTNativeExpressAd expressAd = new PlainTTNativeExpressAd(app, "快递小游戏", TTAdConstant.INTERACTION_TYPE_DOWNLOAD, 360, 640);
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(expressAd, info("ex-1", "tt", 15000), new UnionAdSlot("slot-ex", 1));
        listen(ad);
        assertEquals(expressAd.getExpressAdView(), ad.getDrawView());
        assertEquals(360f, recorder.renderedWidth, 0f);
        assertEquals(640f, recorder.renderedHeight, 0f);

        attach(ad.getDrawView());
        ad.getDrawView().performClick();
        expressAd.play();
        expressAd.progress(1000, 15000);
        expressAd.pause();
        expressAd.resume();
        expressAd.complete();
        // The host gets the raw pair as "error:-3:7", while the report uses code 60009 and carries
        // the pair only in msg, as "-3:7".
        expressAd.fail(-3, 7);
        // Finishing the download adds no host event; it shows only as the download_finished and
        // track reports awaited below.
        expressAd.finishDownload(100);
        assertEquals(Arrays.asList("renderSuccess", "show", "click", "load", "start", "progress:1000/15000", "paused", "continue",
                "complete", "error:-3:7"), recorder.events);
        assertNotNull(awaitReport("event=show&id=ex-1"));
        assertNotNull(awaitReport("event=click&id=ex-1"));
        assertNotNull(awaitReport("/wf?slot=slot-ex&scene=1"));
        assertNotNull(awaitReport("event=download_active&id=ex-1"));
        assertNotNull(awaitReport("event=video_error&source=tt&code=60009&msg=-3:7"));
        assertNotNull(awaitReport("event=download_finished&id=ex-1"));
        assertNotNull(awaitReport("/track/ex-1"));
    }

    @Test
    public void expressRenderFailureReachesTheHost() {
        // A width of 0 makes rendering fail. The only event is renderFail with code 40001 and the
        // size written as floats, "0.0x640.0", so neither renderSuccess nor show follows.
        PlainTTNativeExpressAd expressAd = new PlainTTNativeExpressAd(app, "快递小游戏", 0, 0, 640);
        listen(new UnionDrawVideoAdImpl(expressAd, info("ex-2", "tt", 0), new UnionAdSlot("slot-ex", 1)));
        assertEquals(Collections.singletonList("renderFail:40001:invalid express size 0.0x640.0"), recorder.events);
    }

    @Test
    public void ksAdRendersAtOnceAndForwardsShowClickAndVideo() throws Exception {
        PlainKsDrawAd ksAd = new PlainKsDrawAd("快手短剧");
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ksAd, info("ks-1", "ks", 15000), 1, new UnionAdSlot("slot-ks", 1));
        listen(ad);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(ksAd.getDrawView(activity), recorder.renderedView);
        assertEquals(ad.getDrawView(), recorder.renderedView);
        // Width is expected in density-independent units but height in raw pixels. For example, a
        // 720-pixel-wide screen at density 2 gives a rendered width of 360, while the height stays
        // heightPixels.
        assertEquals(metrics.widthPixels / metrics.density, recorder.renderedWidth, 0.01f);
        assertEquals(metrics.heightPixels, recorder.renderedHeight, 0.01f);

        attach(ad.getDrawView());
        ad.getDrawView().performClick();
        ksAd.play();
        // A second of playback between play and pause yields no progress event from this source,
        // as the expected list shows.
        idle(1000);
        ksAd.pause();
        ksAd.resume();
        ksAd.complete();
        // The no-argument fail reaches the host as "error:403:403" and the server with code 60009
        // and msg "403:403".
        ksAd.fail();
        assertEquals(Arrays.asList("renderSuccess", "show", "click", "start", "paused", "continue", "complete",
                "error:403:403"), recorder.events);
        assertNotNull(awaitReport("event=show&id=ks-1&source=ks"));
        assertNotNull(awaitReport("event=exposed&id=ks-1"));
        assertNotNull(awaitReport("event=click&id=ks-1"));
        assertNotNull(awaitReport("/wf?slot=slot-ks&scene=1"));
        assertNotNull(awaitReport("event=video_pause&id=ks-1"));
        assertNotNull(awaitReport("event=video_complete&id=ks-1"));
        assertNotNull(awaitReport("event=video_error&source=ks&code=60009&msg=403:403"));
    }

    @Test
    public void adxAdRendersAndRenderStartsItsVideoOnTheMainLooper() {
        LiquidDrawVideoAd adxAd = new LiquidDrawVideoAd("adx-9", "自家广告", 12.5);
        // The info id "info-id" differs from the ADX ad's own "adx-9", and getId must return the
        // latter, so id, title and duration are read from the ADX ad.
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(adxAd, info("info-id", "adx", 30000), new UnionAdSlot("slot-adx", 1));
        listen(ad);
        assertEquals(Collections.singletonList("renderSuccess"), recorder.events);
        assertEquals(adxAd.getView(), recorder.renderedView);
        assertEquals(adxAd.getView(), ad.getDrawView());
        assertEquals("adx-9", ad.getId());
        assertEquals("自家广告", ad.getTitle());
        assertEquals(12.5, ad.getVideoDuration(), 0);

        // render does not start the video inline: isPlaying stays false until the main looper is
        // idled.
        ad.render();
        assertFalse(adxAd.isPlaying());
        idle(0);
        assertTrue(adxAd.isPlaying());
        View view = ad.getDrawView();
        attach(view);
        // A click on the ADX view adds no host event; the list stays at the single renderSuccess.
        view.performClick();
        assertEquals(Collections.singletonList("renderSuccess"), recorder.events);
    }
}
