/*
 * Fires every tickPeriodMs on the presenter's exerciseTimer for one exercise. It reports progress
 * as a percentage, advances elapsedTicks only while the presenter is resumed and not speaking, and
 * calls announce for the next exercise once the count passes the duration.
 */
package exercise;

import java.util.TimerTask;

import app.workout.Exercise;

public final class ProgressTimerTask extends TimerTask {
    public final ExercisePresenter presenter;
    public final Exercise exercise;
    public final Exercise nextExercise;

    @Override
    public void run() {
        ExercisePresenter presenter = this.presenter;
        Exercise exercise = this.exercise;
        Exercise nextExercise = this.nextExercise;
        // With duration 30 there are 6000 ticks in all, so 1500 elapsed ticks give 25.0.
        float progress = (float)presenter.elapsedTicks / (float)(exercise.duration * presenter.ticksPerSecond) * (float)100;
        ExercisePresenter.PresenterCallback cb = presenter.callback;
        if (cb != null) {
            // Values over 100, first reached at tick 6001, are sent as 0.
            cb.onProgress(exercise, nextExercise, progress > 100.0F ? 0.0F : progress);
        }

        if (presenter.resumed && !presenter.speaking) {
            // The <= lets the count reach duration*200+1. For 30 s the task switches exercises on
            // the run after tick 6001.
            if (presenter.elapsedTicks <= exercise.duration * presenter.ticksPerSecond) {
                ++presenter.elapsedTicks;
                // Plays the tick sound every 200 ticks.
                if (presenter.elapsedTicks % presenter.ticksPerSecond == 0 && presenter.player != null) {
                    presenter.player.start();
                }
            } else {
                // Reset before announce, so the next exercise starts from 0. announce sets
                // speaking, so this task stops counting until ExerciseStartTask replaces its
                // timer. A null next exercise leads to the ending speech.
                presenter.elapsedTicks = 0;
                presenter.announce(nextExercise);
            }
        }

    }

    public ProgressTimerTask(final ExercisePresenter presenter, final Exercise exercise, final Exercise nextExercise) {
        super();
        this.presenter = presenter;
        this.exercise = exercise;
        this.nextExercise = nextExercise;
    }
}
