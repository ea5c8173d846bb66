/*
 * Callbacks for a player view entering and leaving full screen.
 */
package listeners;

public interface FullscreenListener {
    void onExitFullscreen();

    void onEnterFullscreen();
}
