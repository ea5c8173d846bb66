/*
 * Used as the end hook for the fade-out of the exercise name view: once the fade finishes, it
 * writes the new exercise's title into that view and into the activity's walkingName, then fades
 * the view back to full opacity. The other animator events are ignored.
 */
package walking.workout.weightloss.exercise_activity;

import android.animation.Animator;
import android.widget.TextView;

import walking.workout.weightloss.R;

import app.workout.Exercise;

public final class ExerciseNameAnimatorListener implements Animator.AnimatorListener {
    public final ExerciseActivity activity;
    public final Exercise exercise;

    public ExerciseNameAnimatorListener(ExerciseActivity exerciseActivity, Exercise exercise) {
        this.activity = exerciseActivity;
        this.exercise = exercise;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((TextView) activity.findCachedView(R.id.exercise_name_textview)).setText(this.exercise.title);
        // ExerciseActivity.onTimersCancelled later reads this value for the ForegroundService
        // intent.
        activity.walkingName = this.exercise.title;
        // The view keeps its animator's listener, so the fade-in drops it rather than end here again.
        ((TextView) activity.findCachedView(R.id.exercise_name_textview)).animate().setListener(null).alpha(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
