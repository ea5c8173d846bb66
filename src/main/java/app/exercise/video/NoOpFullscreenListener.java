/*
 * Fullscreen listener whose enter and exit callbacks do nothing; VideoActivity registers it on its
 * player.
 */
package app.exercise.video;

import listeners.FullscreenListener;

public final class NoOpFullscreenListener implements FullscreenListener {
    @Override
    public void onEnterFullscreen() {
    }

    @Override
    public void onExitFullscreen() {
    }
}
