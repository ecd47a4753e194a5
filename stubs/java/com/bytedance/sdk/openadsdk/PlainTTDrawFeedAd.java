// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members this library calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A plain draw feed ad of the stand-in, built from the content its creator gives. Registered click
 * views call onAdClicked and creative views onAdCreativeClick; a click on a download ad starts its
 * download; the show fires once when the bound container is attached to a window. play, pause,
 * resume, progress, complete and fail stand in for the player, downloadProgress and
 * finishDownload for the device.
 */
public class PlainTTDrawFeedAd implements TTDrawFeedAd {
    private final String title;
    private final String description;
    private final String buttonText;
    private final String iconUrl;
    private final String coverUrl;
    private final int interactionType;
    private final double videoDuration;
    private final View adView;
    private final PlainAppDownload download;
    private VideoAdListener videoAdListener;
    private boolean shown;

    public PlainTTDrawFeedAd(Context context, String title, String description, String buttonText,
                             String iconUrl, String coverUrl, int interactionType, double videoDuration) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.interactionType = interactionType;
        this.videoDuration = videoDuration;
        this.adView = new FrameLayout(context);
        this.download = new PlainAppDownload(title);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public TTImage getIcon() {
        return iconUrl == null ? null : new TTImage(iconUrl);
    }

    @Override
    public Bitmap getAdLogo() {
        // A fixed dark gray 28 by 16 bitmap is built on each call, where the TT SDK gives back the
        // platform's own ad logo image.
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.DKGRAY);
        return logo;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public TTImage getVideoCoverImage() {
        return coverUrl == null ? null : new TTImage(coverUrl);
    }

    @Override
    public double getVideoDuration() {
        return videoDuration;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        // The stand-in's player is driven only through its methods below.
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, PlainTTDrawFeedAd.this);
                    startDownload();
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, PlainTTDrawFeedAd.this);
                    startDownload();
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(PlainTTDrawFeedAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void startDownload() {
        if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            download.start();
        }
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        download.setListener(listener);
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    @Override
    public void destroy() {
        videoAdListener = null;
        download.setListener(null);
    }

    public void play() {
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad(this);
            videoAdListener.onVideoAdStartPlay(this);
        }
    }

    public void pause() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPaused(this);
        }
    }

    public void resume() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdContinuePlay(this);
        }
    }

    public void progress(long currentMs) {
        if (videoAdListener != null) {
            videoAdListener.onProgressUpdate(currentMs, (long) (videoDuration * 1000));
        }
    }

    public void complete() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdComplete(this);
        }
    }

    public void fail(int code, int extra) {
        if (videoAdListener != null) {
            videoAdListener.onVideoError(code, extra);
        }
    }

    public void downloadProgress(long currBytes, long totalBytes) {
        download.progress(currBytes, totalBytes);
    }

    public void finishDownload(long totalBytes) {
        download.finish(totalBytes);
    }
}
