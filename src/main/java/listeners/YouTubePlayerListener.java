/*
 * Callbacks a YouTube player sends about readiness, state, timing, loading, errors, quality, rate,
 * API changes and the video id; the listeners in this program act on only a few of them and leave
 * the rest empty.
 */
package listeners;

import player.PlaybackQuality;
import player.PlaybackRate;
import player.PlayerError;
import player.PlayerState;
import player.YouTubePlayer;

public interface YouTubePlayerListener {
    /**
     * Implementers here cue or load their video from this callback.
     */
    void onReady(YouTubePlayer youTubePlayer);

    void onStateChange(YouTubePlayer youTubePlayer, PlayerState state);

    void onVideoDuration(YouTubePlayer youTubePlayer, float duration);

    void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction);

    void onCurrentSecond(YouTubePlayer youTubePlayer, float second);

    void onError(YouTubePlayer youTubePlayer, PlayerError error);

    void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlaybackQuality playbackQuality);

    void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlaybackRate playbackRate);

    void onApiChange(YouTubePlayer youTubePlayer);

    void onVideoId(YouTubePlayer youTubePlayer, String videoId);
}
