/*
 * Handles the stop choice of a dialog on the exercise screen. It dismisses the dialog, runs the
 * supplied callback, then asks Android to stop the app's ForegroundService. The builder field is
 * only null-checked and is not used otherwise.
 */
package exercise;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import walking.workout.weightloss.ForegroundService;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public final class DialogStopListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AlertDialog.Builder builder;
    public final Function0 onStop;
    public final ExerciseActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        androidx.appcompat.app.AlertDialog.Builder builder = this.builder;
        Function0 onStop = this.onStop;
        Activity activity = this.activity;

        Intrinsics.checkNotNullParameter(builder, "$this_alert");
        Intrinsics.checkNotNullParameter(onStop, "$onBackPressed");
        Intrinsics.checkNotNullParameter(activity, "this$0");

        dialog.dismiss();
        // The callback runs before the service is stopped, so its work happens while the service
        // is still up.
        onStop.invoke();
        // An explicit Intent naming the service class. stopService simply returns false when that
        // service is not running.
        activity.stopService(
                new Intent(activity, ForegroundService.class));
    }

    public DialogStopListener(final androidx.appcompat.app.AlertDialog.Builder builder, final Function0 onStop, final ExerciseActivity activity) {
        this.builder = builder;
        this.onStop = onStop;
        this.activity = activity;
    }
}
