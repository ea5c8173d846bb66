// Stand-in for the YouTube player library's YouTubePlayerView: an empty FrameLayout that plays no
// video. Each listener added gets the view's YouTubePlayer in onReady, posted as a player gets
// ready apart from the caller, unless it was removed before then. enterFullScreen and
// exitFullScreen switch its fullscreen state and tell the fullscreen listeners (entering stops
// telling them once one of them has left fullscreen again).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

import listeners.FullscreenListener;
import listeners.YouTubePlayerListener;
import player.YouTubePlayer;

/**
 * The lifecycle observer has no handlers here, so lifecycle events release nothing, unlike the
 * library's view.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final List<FullscreenListener> fullScreenListeners = new ArrayList<>();
    private final YouTubePlayer player = new YouTubePlayer(listeners);
    private boolean fullScreen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addYouTubePlayerListener(final YouTubePlayerListener listener) {
        listeners.add(listener);
        // The library loads the IFrame player in a WebView; here onReady simply follows on a later
        // main-loop turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onReady(player);
                }
            }
        });
    }

    public void removeYouTubePlayerListener(YouTubePlayerListener listener) {
        listeners.remove(listener);
    }

    public void removeFullScreenListener(FullscreenListener listener) {
        fullScreenListeners.remove(listener);
    }

    public void addFullScreenListener(FullscreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        for (FullscreenListener listener : new ArrayList<>(fullScreenListeners)) {
            if (!fullScreen) {
                return;
            }
            listener.onEnterFullscreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        for (FullscreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onExitFullscreen();
        }
    }
}
