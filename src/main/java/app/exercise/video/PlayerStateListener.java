package app.exercise.video;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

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
    public void onVideoId(YouTubePlayer youTubePlayer, String str) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(str, "videoId");
    }

    @Override
    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float f) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");

        String str = this.exercise.video;
        boolean z = false;
        if (str == null || str.length() == 0) {
            z = true;
        }
        if (!z) {
            youTubePlayer.cueVideo(this.exercise.video, 0.0f);
        }
    }

    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float f) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");

        if (!this.exercise.expanded || this.adapter.activity.paused) {
            youTubePlayer.pause();
        }
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        Intrinsics.checkNotNullParameter(state, "state");
        int ordinal = state.ordinal();
        if (ordinal == 2) {
            PackActivity packActivity = this.adapter.activity;
            packActivity.progressListener = null;
            packActivity.duration = null;
        } else if (ordinal == 3) {
            PackActivity packActivity2 = this.adapter.activity;
            YouTubePlayerView youTubePlayerView = this.holder.playerView;
            String str = this.exercise.video;
            Float f = this.holder.playbackSecond;

            packActivity2.progressListener = youTubePlayer;
            packActivity2.duration = f;
        }
    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float f) {
        Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
        ExerciseAdapter.ExerciseViewHolder exerciseViewHolder = this.holder;
        exerciseViewHolder.playbackSecond = f;

        PackActivity packActivity = this.adapter.activity;
        YouTubePlayerView youTubePlayerView = exerciseViewHolder.playerView;
        String str = this.exercise.video;
        Float valueOf = Float.valueOf(f);

        packActivity.progressListener = youTubePlayer;
        packActivity.duration = valueOf;
    }

    public PlayerStateListener(ExerciseAdapter.ExerciseViewHolder exerciseViewHolder, ExerciseAdapter exerciseAdapter, Exercise exercise) {
        this.holder = exerciseViewHolder;
        this.adapter = exerciseAdapter;
        this.exercise = exercise;
    }
}
