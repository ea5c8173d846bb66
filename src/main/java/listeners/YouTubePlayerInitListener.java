/*
 * Callback that receives the YouTubePlayer once its initialisation succeeds.
 */
package listeners;

import player.YouTubePlayer;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
