// Stand-in for the YouTube player library's YouTubePlayer: plays no video. Cueing and loading tell
// the listeners of its YouTubePlayerView the video id and the new state, pausing the new state;
// loading then reports the start second as the current second and the video duration (0, nothing
// is fetched).
package player;

import java.util.ArrayList;
import java.util.List;

import listeners.YouTubePlayerListener;

public class YouTubePlayer {
    private final List<YouTubePlayerListener> listeners;

    public YouTubePlayer(List<YouTubePlayerListener> listeners) {
        this.listeners = listeners;
    }

    /**
     * startSeconds is ignored here; the library cues the video at that second.
     */
    public void cueVideo(String videoId, float startSeconds) {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onVideoId(this, videoId);
            listener.onStateChange(this, PlayerState.VIDEO_CUED);
        }
    }

    public void loadVideo(String videoId, float startSeconds) {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onVideoId(this, videoId);
            listener.onStateChange(this, PlayerState.PLAYING);
        }
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onCurrentSecond(this, startSeconds);
        }
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onVideoDuration(this, 0f);
        }
    }

    public void pause() {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStateChange(this, PlayerState.PAUSED);
        }
    }
}
