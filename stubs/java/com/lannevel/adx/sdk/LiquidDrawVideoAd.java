// Stand-in for the ADX ad SDK (com.lannevel.adx.sdk), which cannot be had here: only the members this library calls.
package com.lannevel.adx.sdk;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

/**
 * A plain ADX draw video ad, built from the id, title and duration its creator gives. render()
 * builds its full-screen view and reports render success; a click on the view calls onAdClicked
 * and the show fires once when it is attached to a window; startVideo() starts the playback that
 * stands in for the player.
 */
public class LiquidDrawVideoAd {
    private final String id;
    private final String title;
    private final double duration;
    private InteractionListener listener;
    private View view;
    private boolean shown;
    private boolean playing;

    public LiquidDrawVideoAd(String id, String title, double duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TextView adView = new TextView(AdTool.getAdTool().getContext());
        adView.setText(title);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 0);
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(v, 0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view = adView;
        DisplayMetrics metrics = adView.getResources().getDisplayMetrics();
        listener.onRenderSuccess(adView, metrics.widthPixels, metrics.heightPixels);
    }

    public void startVideo() {
        playing = view != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Video length in seconds. */
    public double getDuration() {
        return duration;
    }

    public void destroy() {
        playing = false;
        view = null;
        listener = null;
    }

    public interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
