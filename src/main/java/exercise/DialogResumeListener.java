package exercise;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

/**
 * Dialog button handler that dismisses the dialog, then resumes the activity's presenter.
 */
public final class DialogResumeListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AlertDialog.Builder builder;
    public final ExerciseActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        androidx.appcompat.app.AlertDialog.Builder builder = this.builder;
        ExerciseActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(builder, "$this_alert");
        Intrinsics.checkNotNullParameter(activity, "this$0");

        dialog.dismiss();
        // The presenter can still be null here, so resuming is skipped rather than failing. A pause
        // ignored during an announcement left it running; its countdown carries on by itself.
        ExercisePresenter presenter = activity.workoutController;
        if (presenter != null && !presenter.resumed) {
            presenter.resume();
        }
    }

    public DialogResumeListener(final androidx.appcompat.app.AlertDialog.Builder builder, final ExerciseActivity activity) {
        this.builder = builder;
        this.activity = activity;
    }
}
