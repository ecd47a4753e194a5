// Stand-in for the KS ad SDK (com.kwad.sdk.api), which no registry serves: only the members this library calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A plain draw ad of the stand-in: its view, built once on the first context asked for, shows the
 * title its creator gave. A click on it calls onAdClicked; the show fires once when the view is
 * attached to a window. play, pause, resume, complete and fail stand in for the player.
 */
public class PlainKsDrawAd implements KsDrawAd {
    private final String title;
    private AdInteractionListener listener;
    private View drawView;
    private boolean shown;

    public PlainKsDrawAd(String title) {
        this.title = title;
    }

    @Override
    public View getDrawView(Context context) {
        if (drawView == null) {
            TextView view = new TextView(context);
            view.setText(title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown && listener != null) {
                        shown = true;
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            drawView = view;
        }
        return drawView;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void play() {
        listener.onVideoPlayStart();
    }

    public void pause() {
        listener.onVideoPlayPause();
    }

    public void resume() {
        listener.onVideoPlayResume();
    }

    public void complete() {
        listener.onVideoPlayEnd();
    }

    public void fail() {
        listener.onVideoPlayError();
    }
}
