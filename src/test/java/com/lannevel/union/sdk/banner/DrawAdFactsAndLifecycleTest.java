/*
 * Checks, through the union wrapper around each network's ad, which facts come from the ad info
 * and which defaults apply without it, the validity window, and how release and destroy stop ads,
 * listeners and their shared countdown. It also checks that reports need a report URL and that the
 * tracked activity is dropped on destroy.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.PlainTTDrawFeedAd;
import com.bytedance.sdk.openadsdk.PlainTTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.kwad.sdk.api.PlainKsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.nativ.PlainNativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DrawAdFactsAndLifecycleTest extends DrawAdTestSupport {

    private PlainTTDrawFeedAd ttAd() {
        return new PlainTTDrawFeedAd(app, "星际农场", "种田", "立即下载", null, null, TTAdConstant.INTERACTION_TYPE_DOWNLOAD, 15.3);
    }

    @Test
    public void factsComeFromAdInfoWithDefaultsWithoutIt() {
        DrawAdInfo info = info("tt-f", "csj", 15300);
        info.wfSort = "3";
        info.proType = 2;
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd(), info, new UnionAdSlot("slot-tt", 1));
        assertEquals("tt-f", ad.getId());
        assertEquals("title of tt-f", ad.getTitle());
        assertEquals("12.5", ad.getCpm());
        assertEquals(2, ad.getProType());
        assertEquals("3", ad.getWfSort());
        // 15300 ms is read as 15.0 s, so the fraction is dropped and the TT ad's own 15.3 is not
        // used.
        assertEquals(15.0, ad.getVideoDuration(), 0);
        // getSource names the wrapped ad's network, "tt" here and "ks" for the KS ad below even
        // with the same info, while source() gives the info's sourceType "csj".
        assertEquals("tt", ad.getSource());
        assertEquals("csj", ad.source());
        assertEquals("0", ad.getCacheTime());
        assertSame(info, ad.getAdInfo());
        assertEquals("ks", new UnionDrawVideoAdImpl(new PlainKsDrawAd("ks"), info, 1, null).getSource());

        // Without an ad info the wrapper falls back to empty strings, "0" cpm, -1 proType, 0
        // duration and a null source().
        ad.setAdInfo(null);
        assertEquals("", ad.getId());
        assertEquals("", ad.getTitle());
        assertEquals("0", ad.getCpm());
        assertEquals(-1, ad.getProType());
        assertEquals("", ad.getWfSort());
        assertEquals(0, ad.getVideoDuration(), 0);
        assertNull(ad.source());
    }

    @Test
    public void validForTwentyMinutesUnlessAdInfoSaysOtherwise() throws Exception {
        DrawAdInfo info = info("tt-v", "tt", 0);
        // A validTime of -5 is 0 or less, so the default twenty-minute span applies and the ad is
        // still valid after 5 ms.
        info.validTime = -5;
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ttAd(), info, new UnionAdSlot("slot-tt", 1));
        Thread.sleep(5);
        assertTrue(ad.isValid());
        // A change to validTime after construction takes effect: at least 5 ms have passed, more
        // than 1 ms, so the ad is no longer valid.
        info.validTime = 1;
        assertFalse(ad.isValid());
    }

    @Test
    public void destroyAndReleaseStopTheAdsAndTheSharedCountdown() {
        PlainTTDrawFeedAd ttAd = ttAd();
        UnionDrawVideoAdImpl feed = new UnionDrawVideoAdImpl(ttAd, info("tt-c", "tt", 15000), new UnionAdSlot("slot-tt", 1));
        listen(feed);
        TTDrawVideoAdViewHolder holder = new TTDrawVideoAdViewHolder(feed.getDrawView());
        ttAd.play();
        idle(0);
        // The TT countdown label shows the 15000 ms duration as "15s" once the first frames have
        // run.
        assertEquals("15s", holder.ad_video_time.getText().toString());

        LiquidDrawVideoAd adxAd = new LiquidDrawVideoAd("adx-r", "自家广告", 10);
        UnionDrawVideoAdImpl adx = new UnionDrawVideoAdImpl(adxAd, info("adx-r", "adx", 0), new UnionAdSlot("slot-adx", 1));
        adx.setInteractionListener(new Recorder());
        adx.render();
        idle(0);
        adx.release();
        assertFalse(adxAd.isPlaying());
        assertNull(adx.getDrawView());
        idle(2000);
        // Two seconds later the label still reads 15s: releasing the other ad stopped the
        // countdown both share.
        assertEquals("15s", holder.ad_video_time.getText().toString());

        PlainTTNativeExpressAd expressAd = new PlainTTNativeExpressAd(app, "快递", 0, 360, 640);
        UnionDrawVideoAdImpl express = new UnionDrawVideoAdImpl(expressAd, info("ex-r", "tt", 0), new UnionAdSlot("slot-ex", 1));
        express.setInteractionListener(new Recorder());
        express.release();
        // Release also drops the express ad's view.
        assertNull(expressAd.getExpressAdView());

        PlainNativeUnifiedADData gdtAd = new PlainNativeUnifiedADData("消消乐", null, null, false, AdPatternType.NATIVE_VIDEO, 15000);
        UnionDrawVideoAdImpl gdt = new UnionDrawVideoAdImpl(gdtAd, info("gdt-r", "gdt", 0), 1, new UnionAdSlot("slot-gdt", 1));
        listen(gdt);
        gdt.destroy();
        gdtAd.play();
        feed.destroy();
        ttAd.play();
        // Only events raised before each destroy reach the shared recorder: the feed's render,
        // load and start, then the GDT ad's render; playing either ad after destroy adds nothing.
        assertEquals(Arrays.asList("renderSuccess", "load", "start", "renderSuccess"), recorder.events);
    }

    @Test
    public void reportsNeedAReportUrl() throws Exception {
        DrawAdInfo info = info("ks-silent", "ks", 0);
        info.reportInfo = null;
        PlainKsDrawAd ksAd = new PlainKsDrawAd("快手");
        // This ad brings about the slot-ks waterfall fetch that comes first in the expected
        // requests, with scene 0 from the slot.
        UnionDrawVideoAdImpl ad = new UnionDrawVideoAdImpl(ksAd, info, 0, new UnionAdSlot("slot-ks", 0));
        listen(ad);
        attach(ad.getDrawView());
        ad.getDrawView().performClick();
        // With reportInfo null, the click and the failure send nothing.
        ksAd.fail();
        AdEventReporter.onAdClick(info("marker", "ks", 0));
        // HttpUtils sends in queue order, so once the marker report has arrived, any report queued
        // earlier for the KS ad would have been sent before it.
        awaitReport("id=marker");
        assertEquals(Arrays.asList("/wf?slot=slot-ks&scene=0", "/report?event=click&id=marker&source=ks&cpm=12.5"),
                server.getRequests());
    }

    @Test
    public void currentActivityIsForgottenOnceDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), UnionActivityUtils.getInstance().getCurrentActivity());
        // After destroy the tracker holds null, not the activity the base class made earlier,
        // since it keeps only one.
        controller.pause().stop().destroy();
        assertNull(UnionActivityUtils.getInstance().getCurrentActivity());
    }
}
