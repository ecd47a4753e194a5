// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members this library calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A plain express ad of the stand-in: render() builds a view showing its title at the size its
 * creator asked for, or fails when that size is not positive. A click on the view calls
 * onAdClicked and starts the download of a download ad; the show fires once when the view is
 * attached to a window. play, pause, resume, progress, complete and fail stand in for the player,
 * finishDownload for the device.
 */
public class PlainTTNativeExpressAd implements TTNativeExpressAd {
    private final Context context;
    private final String title;
    private final int interactionType;
    private final float width;
    private final float height;
    private final PlainAppDownload download;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private View expressView;
    private boolean shown;

    public PlainTTNativeExpressAd(Context context, String title, int interactionType, float width, float height) {
        this.context = context;
        this.title = title;
        this.interactionType = interactionType;
        this.width = width;
        this.height = height;
        this.download = new PlainAppDownload(title);
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        // The stand-in's player is driven only through its methods below.
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        download.setListener(listener);
    }

    @Override
    public void render() {
        if (width <= 0 || height <= 0) {
            interactionListener.onRenderFail(null, "invalid express size " + width + "x" + height, 40001);
            return;
        }
        TextView view = new TextView(context);
        view.setText(title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onAdClicked(v, interactionType);
                if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    download.start();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    interactionListener.onAdShow(v, interactionType);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        expressView = view;
        interactionListener.onRenderSuccess(view, width, height);
    }

    @Override
    public void destroy() {
        videoAdListener = null;
        download.setListener(null);
        expressView = null;
    }

    public void play() {
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad();
            videoAdListener.onVideoAdStartPlay();
        }
    }

    public void pause() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPaused();
        }
    }

    public void resume() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdContinuePlay();
        }
    }

    public void progress(long currentMs, long durationMs) {
        if (videoAdListener != null) {
            videoAdListener.onProgressUpdate(currentMs, durationMs);
        }
    }

    public void complete() {
        if (videoAdListener != null) {
            videoAdListener.onVideoAdComplete();
        }
    }

    public void fail(int code, int extra) {
        if (videoAdListener != null) {
            videoAdListener.onVideoError(code, extra);
        }
    }

    public void finishDownload(long totalBytes) {
        download.finish(totalBytes);
    }
}
