/*
 * Applies one progress report to the exercise screen. When the reported exercise differs from the
 * activity's currentExercise, it records the new one and fades out the name text and the
 * next-exercise text, handing the new values to animator listeners. It always sets the circular
 * progress bar. It touches views, so it has to run on the UI thread.
 */
package exercise;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import walking.workout.weightloss.CircularSeekBar;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;
import walking.workout.weightloss.exercise_activity.ExerciseNameAnimatorListener;
import walking.workout.weightloss.exercise_activity.HintAnimatorListener;
import app.workout.Exercise;

public final class ExerciseUpdateRunnable implements Runnable {
    public final Exercise exercise;
    public final ExerciseActivity activity;
    public final float progress;
    public final Exercise nextExercise;

    @Override
    public final void run() {
        Exercise exercise = this.exercise;
        ExerciseActivity activity = this.activity;
        float progress = this.progress;
        Exercise nextExercise = this.nextExercise;

        Intrinsics.checkNotNullParameter(exercise, "$currentExercise");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // areEqual is a null-safe equals. A report for the same exercise, such as each 5 ms tick,
        // only moves the bar. currentExercise is assigned before the fades, so reports arriving
        // during the fade do not start them again.
        if (!Intrinsics.areEqual(exercise, activity.currentExercise)) {
            activity.currentExercise = exercise;
            ((TextView) activity.findCachedView(R.id.exercise_name_textview)).animate()
                    .alpha(0.0F).setListener(new ExerciseNameAnimatorListener(activity, exercise));

            ((TextView) activity.findCachedView(R.id.next_info_textview)).animate().alpha(
                    0.0F).setListener((new HintAnimatorListener(nextExercise, activity)));
        }

        ((CircularSeekBar) activity.findCachedView(R.id.progressBar)).setProgress(progress);
    }

    public ExerciseUpdateRunnable(final Exercise exercise, final ExerciseActivity activity, float progress, final Exercise nextExercise) {
        super();
        this.exercise = exercise;
        this.activity = activity;
        this.progress = progress;
        this.nextExercise = nextExercise;
    }
}
