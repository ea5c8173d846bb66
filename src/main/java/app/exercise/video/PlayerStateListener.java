/*
 * Receives events from one row's embedded YouTube player and keeps the row's holder, its exercise
 * and the hosting PackActivity in step. When the player is ready it cues the exercise's video
 * without playing it. Once a duration is reported it pauses again if the row is collapsed or the
 * activity is paused. Playback seconds are copied into both the holder and the activity, whose
 * currentPlayer points at the player that last played or reported a second and is cleared when a
 * video ends; the remaining callbacks only check their arguments.
 */
package app.exercise.video;

import kotlin.jvm.internal.Intrinsics;
import listeners.YouTubePlayerListener;
import player.PlaybackQuality;
import player.PlaybackRate;
import player.PlayerError;
import player.PlayerState;
import player.YouTubePlayer;
import walking.workout.weightloss.pack_activity.PackActivity;
import app.workout.Exercise;

public final class PlayerStateListener implements YouTubePlayerListener {

    public final ExerciseAdapter adapter;


    public final ExerciseAdapter.ExerciseViewHolder holder;


    public final Exercise exercise;

    @Override
    public void onApiChange(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onError(YouTubePlayer youTubePlayer, PlayerError error) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(error, "error");
    }

    @Override
    public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlaybackQuality playbackQuality) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(playbackQuality, "playbackQuality");
    }

    @Override
    public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlaybackRate playbackRate) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(playbackRate, "playbackRate");
    }

    @Override
    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(videoId, "videoId");
    }

    @Override
    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");

        String video = this.exercise.video;
        if (video != null && video.length() != 0) {
            // Cueing at second 0 prepares the video at its start without playing; a null or empty
            // id is skipped, so nothing is requested.
            youTubePlayer.cueVideo(this.exercise.video, 0.0f);
        }
    }

    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");

        // A player that reports a duration while its row is collapsed or while the activity is
        // paused is stopped here.
        if (!this.exercise.expanded || this.adapter.activity.paused) {
            youTubePlayer.pause();
        }
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(state, "state");
        // ENDED clears the activity's player and second so they no longer refer to a finished
        // video; PLAYING makes this player the activity's current one, seeded with the holder's
        // last second.
        if (state == PlayerState.ENDED) {
            PackActivity packActivity = this.adapter.activity;
            packActivity.currentPlayer = null;
            packActivity.playbackSecond = null;
        } else if (state == PlayerState.PLAYING) {
            PackActivity packActivity = this.adapter.activity;
            Float second = this.holder.playbackSecond;

            packActivity.currentPlayer = youTubePlayer;
            packActivity.playbackSecond = second;
        }
    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        ExerciseAdapter.ExerciseViewHolder exerciseViewHolder = this.holder;
        // Kept on the holder so a later fullscreen launch can start from it, and on the activity
        // together with this player.
        exerciseViewHolder.playbackSecond = second;

        PackActivity packActivity = this.adapter.activity;

        packActivity.currentPlayer = youTubePlayer;
        packActivity.playbackSecond = second;
    }

    public PlayerStateListener(ExerciseAdapter.ExerciseViewHolder exerciseViewHolder, ExerciseAdapter exerciseAdapter, Exercise exercise) {
        this.holder = exerciseViewHolder;
        this.adapter = exerciseAdapter;
        this.exercise = exercise;
    }
}
