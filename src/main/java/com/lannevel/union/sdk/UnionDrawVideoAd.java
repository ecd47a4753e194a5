/*
 * Common face the host codes against for a draw video ad from any network: it sets the three
 * listener types, calls render and resume, reads the ad's facts, and ends with release or destroy.
 * The test expects getSource to name the wrapped ad's network and source() to give the ad info's
 * sourceType.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.DrawAdInfo;

/**
 * One draw video ad, a full-screen ad in a vertical video feed, whichever network loaded it.
 */
public interface UnionDrawVideoAd {

    void destroy();

    DrawAdInfo getAdInfo();

    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    /**
     * In seconds; the test expects 15.0 for an ad info duration of 15300 ms.
     */
    double getVideoDuration();

    String getWfSort();

    /**
     * The test expects true for twenty minutes unless the ad info's validTime sets another span.
     */
    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(DrawAdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setInteractionListener(InteractionListener interactionListener);

    void setVideoListener(VideoListener videoListener);

    String source();

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }
}
