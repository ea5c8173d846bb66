/*
 * Used as the end hook for the fade-out of the "next exercise" hint: once the fade finishes, it
 * fills the hint text from the following exercise, or shows the last-exercise message when there
 * is none, and then fades the hint back in. The other animator events are ignored.
 */
package walking.workout.weightloss.exercise_activity;

import android.animation.Animator;
import android.widget.TextView;

import walking.workout.weightloss.R;

import app.workout.Exercise;

public final class HintAnimatorListener implements Animator.AnimatorListener {
    public final Exercise exercise;
    public final ExerciseActivity activity;

    public HintAnimatorListener(Exercise exercise, ExerciseActivity exerciseActivity) {
        this.exercise = exercise;
        this.activity = exerciseActivity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null exercise means no exercise follows. In that case the next-name view is emptied
        // and the info view shows the last_exercise_hint string instead of a title.
        if (this.exercise == null) {
            ((TextView) this.activity.findCachedView(R.id.next_exercise_name_textview)).setText("");
            ((TextView) this.activity.findCachedView(R.id.next_info_textview)).setText(this.activity.getString(R.string.last_exercise_hint));
        } else {
            ((TextView) this.activity.findCachedView(R.id.next_info_textview)).setText(this.exercise.title);
        }
        // The view keeps its animator's listener, so the fade-in drops it rather than end here again.
        ((TextView) this.activity.findCachedView(R.id.next_info_textview)).animate().setListener(null).alpha(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
