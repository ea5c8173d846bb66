/*
 * Binder interface for controlling video playback (play, pause, stop, mute) and for reading aspect
 * ratio, times, state, control flags and lifecycle callbacks.
 */
package ads.client;

import android.os.IInterface;

public interface VideoController extends IInterface {

    float getAspectRatio();

    float getCurrentTime();

    int getPlaybackState();

    VideoLifecycleCallbacks getLifecycleCallbacks();

    void setMuted(boolean muted);

    float getDuration();

    void pause();

    void play();

    void stop();

    boolean hasCustomControls();

    boolean isExpandOnClick();

    void setLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    boolean isMuted();
}
