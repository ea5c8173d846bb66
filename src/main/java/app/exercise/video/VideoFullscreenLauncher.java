/*
 * When a row's embedded player enters full screen, opens VideoActivity on the PackActivity with
 * request code 1, passing the exercise's video and the holder's last playback second. It then
 * takes the embedded player back out of full screen, so only the new activity plays full screen.
 * Exit events are ignored, and ExerciseAdapter installs a new instance on every bind.
 */
package app.exercise.video;

import android.content.Intent;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Objects;

import listeners.FullscreenListener;
import walking.workout.weightloss.pack_activity.PackActivity;
import app.workout.Exercise;

public final class VideoFullscreenLauncher implements FullscreenListener {
    public final ExerciseAdapter adapter;
    public final ExerciseAdapter.ExerciseViewHolder holder;
    public final Exercise exercise;

    public VideoFullscreenLauncher(ExerciseAdapter exerciseAdapter, ExerciseAdapter.ExerciseViewHolder exerciseViewHolder, Exercise exercise) {
        this.adapter = exerciseAdapter;
        this.holder = exerciseViewHolder;
        this.exercise = exercise;
    }

    @Override
    public void onExitFullscreen() {
    }

    @Override
    public void onEnterFullscreen() {

        ExerciseAdapter exerciseAdapter = this.adapter;
        ExerciseAdapter.ExerciseViewHolder exerciseViewHolder = this.holder;

        PackActivity activity = exerciseAdapter.activity;
        YouTubePlayerView youTubePlayerView = exerciseViewHolder.playerView;
        String video = this.exercise.video;
        // Last second recorded by PlayerStateListener.onCurrentSecond, boxed before it goes into
        // the intent under the key VideoActivity reads.
        Float secondClick = exerciseViewHolder.playbackSecond;

        Objects.requireNonNull(activity);

        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("video_extra", video);
        intent.putExtra("duration_extra", secondClick);
        activity.startActivityForResult(intent, 1);
        if (youTubePlayerView != null) {
            youTubePlayerView.exitFullScreen();
        }
    }
}
