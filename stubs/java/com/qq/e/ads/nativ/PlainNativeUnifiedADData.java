// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members this library calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain native ad of the stand-in, built from the content its creator gives. Its click and
 * creative views call onADClicked, and on an app ad that is not yet downloading they start the
 * download (status 4, onADStatusChanged); exposure fires once when the bound container is
 * attached to a window. play, pause, resume (which also serves the host's resume), complete and
 * fail stand in for the player, setAppStatus for the device, adError for the SDK failing the ad.
 */
public class PlainNativeUnifiedADData implements NativeUnifiedADData {
    private final String title;
    private final String iconUrl;
    private final String appName;
    private final boolean appAd;
    private final int adPatternType;
    private final int videoDuration;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private int appStatus;
    private int progress;
    private boolean exposed;
    private boolean paused;

    /** appName is what the Miit info carries, null for none; videoDuration is in ms. */
    public PlainNativeUnifiedADData(String title, String iconUrl, String appName, boolean appAd,
                                    int adPatternType, int videoDuration) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.videoDuration = videoDuration;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public boolean isAppAd() {
        return appAd;
    }

    @Override
    public AppMiitInfo getAppMiitInfo() {
        return appName == null ? null : new AppMiitInfo(appName);
    }

    @Override
    public int getAdPatternType() {
        return adPatternType;
    }

    @Override
    public int getAppStatus() {
        return appStatus;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                             List<View> clickViews, List<View> creativeViews) {
        // context and adLogoParams go unused, so this stub adds no ad logo to the container,
        // unlike the GDT SDK, which places its logo in the container by those layout params.
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                    if (appAd && (appStatus == 0 || appStatus == 16)) {
                        setAppStatus(4, 0);
                    }
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        // mediaView and videoOption are ignored here and nothing is drawn in the media view,
        // whereas the GDT SDK plays the video inside that view under those options.
        this.mediaListener = listener;
        listener.onVideoInit();
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void resume() {
        if (paused && mediaListener != null) {
            paused = false;
            mediaListener.onVideoResume();
        }
    }

    @Override
    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }

    public void setAppStatus(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    public void adError(int code, String msg) {
        if (eventListener != null) {
            eventListener.onADError(new AdError(code, msg));
        }
    }

    public void play() {
        if (mediaListener != null) {
            paused = false;
            mediaListener.onVideoLoaded(videoDuration);
            mediaListener.onVideoStart();
        }
    }

    public void pause() {
        if (mediaListener != null) {
            paused = true;
            mediaListener.onVideoPause();
        }
    }

    public void complete() {
        if (mediaListener != null) {
            mediaListener.onVideoCompleted();
        }
    }

    public void fail(int code, String msg) {
        if (mediaListener != null) {
            mediaListener.onVideoError(new AdError(code, msg));
        }
    }
}
