/*
 * Serves two buttons on the exercise screen, told apart by mode. Mode 0 forwards to the activity's
 * back handling. Any other mode toggles the workout presenter between paused and resumed, based on
 * its resumed flag.
 */
package exercise;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public final class ExerciseClickListener implements View.OnClickListener {
    public final ExerciseActivity activity;
    public final int mode;

    // Mode 0 handles the back button; any other mode toggles pause and resume.
    @Override
    public final void onClick(View view) {
        switch(mode) {
            default:
                ExerciseActivity activity = this.activity;
                
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    ExercisePresenter presenter = activity.workoutController;
                    // A null presenter makes the click a no-op. If resumed is true the session
                    // pauses; otherwise it resumes, and the first resume starts the session.
                    if (presenter != null && presenter.resumed) {
                        presenter.pause();
                    } else if (presenter != null) {
                        presenter.resume();
                    }
                } catch (Exception e) {
                }
                break;
            case 0:
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
        }
    }

    public ExerciseClickListener(final ExerciseActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
