/*
 * Gives each test a fresh host: a local union server, the library initialised with the application
 * and that server's URL, and an activity on screen. Helpers build ad infos pointing at the server,
 * wire a shared recorder to an ad's listeners and advance the main looper.
 */
package com.lannevel.union.sdk.banner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.server.UnionServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the union server stand-in, the library and an activity, as a host app does. */
public abstract class DrawAdTestSupport {
    protected UnionServer server;
    protected Application app;
    protected Activity activity;
    /**
     * Shared by every ad that listen wires up, so its events list shows the order across ads.
     */
    protected final Recorder recorder = new Recorder();

    @Before
    public void startHost() throws Exception {
        server = new UnionServer();
        app = RuntimeEnvironment.getApplication();
        // init comes before the activity is built so the tracker's lifecycle callbacks see it and
        // hold it as current.
        AdUnionTool.getAdTool().init(app, server.getUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // From here frames come at the display's pace, so an animation does not run to its end at once.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void stopServer() {
        // A new server starts before each test, so each one is stopped here.
        server.stop();
    }

    /**
     * Reports go to the server's "/report" path and download tracking to "/track/" plus the id;
     * cpm is always "12.5".
     */
    protected DrawAdInfo info(String id, String source, int duration) {
        DrawAdInfo info = new DrawAdInfo();
        info.id = id;
        info.title = "title of " + id;
        info.cpm = "12.5";
        info.sourceType = source;
        info.duration = duration;
        info.reportInfo = server.getUrl() + "/report";
        info.adData = server.getUrl() + "/track/" + id;
        return info;
    }

    protected void listen(UnionDrawVideoAd ad) {
        ad.setVideoListener(recorder);
        ad.setCustomItemClickListener(recorder);
        ad.setInteractionListener(recorder);
    }

    /** Puts the ad's view on screen. */
    protected void attach(View view) {
        activity.setContentView(view);
        idle(0);
    }

    /**
     * Lets ms pass on the main looper a frame at a time, and at least two frames, since a pending
     * layout holds plain messages back until the next frame.
     */
    protected static void idle(long ms) {
        // Steps 10 ms at a time: idle(0) runs two steps, 20 ms; idle(25) runs three, 30 ms;
        // idle(2000) runs 200.
        for (long passed = 0; passed < Math.max(ms, 20); passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    protected String awaitReport(String part) throws InterruptedException {
        // Waits up to 5000 ms for the server to get a request matching part.
        return server.awaitRequest(part, 5000);
    }

    /** What the host's listeners got, in order. */
    static final class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        final List<String> events = new ArrayList<>();
        /**
         * The view and size of the last render success, overwritten on each one.
         */
        View renderedView;
        float renderedWidth;
        float renderedHeight;

        @Override
        public void onAdClick(View view, int type) {
            events.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            events.add("show");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            events.add("renderFail:" + code + ":" + msg);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            events.add("renderSuccess");
            renderedView = view;
            renderedWidth = width;
            renderedHeight = height;
        }

        @Override
        public void onVideoLoad() {
            events.add("load");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            events.add("error:" + errorCode + ":" + extraCode);
        }

        @Override
        public void onVideoAdStartPlay() {
            events.add("start");
        }

        @Override
        public void onVideoAdPaused() {
            events.add("paused");
        }

        @Override
        public void onVideoAdContinuePlay() {
            events.add("continue");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            events.add("progress:" + current + "/" + duration);
        }

        @Override
        public void onVideoAdComplete() {
            events.add("complete");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onDownload() {
            events.add("download");
        }

        @Override
        public void onTitleClick(int type) {
            events.add("titleClick:" + type);
        }
    }
}
