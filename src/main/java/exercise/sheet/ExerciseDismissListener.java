/*
 * Dialog button handler built with the exercise activity and a flag that picks where to go
 * afterwards. The service is stopped only when bound. The timer is cancelled only when isPlaying
 * was saved as true. Errors while stopping are logged, and the service stop is tried again in the
 * catch blocks. The preference reset and the navigation always run after the try.
 */
package exercise.sheet;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.util.Timer;

import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.exercise_main.ExerciseMain;

import app.workout.PrefsUtil;
import util.BooleanPrefs;

public final class ExerciseDismissListener implements DialogInterface.OnClickListener {
    public final ExerciseMain activity;
    public final boolean openSecondActivity;

    // Stops the running workout, resets its saved progress and leaves the screen.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes whatever happens in the later steps.
        dialog.dismiss();
        try {
            // When the workout is not playing, only the service is stopped and the timer is left
            // as it is.
            if (!activity.prefs.getBoolean("isPlaying", false)) {
                if (activity.serviceBound) {
                    activity.stopExerciseService();
                }
            } else {
                if (activity.serviceBound) {
                    activity.stopExerciseService();
                }
                try {
                    Timer timer = activity.timer;
                    if (timer != null) {
                        // cancel stops scheduled tasks and purge removes them from the queue.
                        // Clearing the field keeps later code from reusing the cancelled Timer,
                        // which cannot schedule new tasks.
                        timer.cancel();
                        activity.timer.purge();
                        activity.timer = null;
                    }
                } catch (Exception e) {
                    Log.d("stopingservice", "error cancel : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            Log.d("stopingservice", "null error : " + e.getMessage());
            if (activity.serviceBound) {
                activity.stopExerciseService();
            }
        } catch (Exception e) {
            Log.d("stopingservice", "error : " + e.getMessage());
            if (activity.serviceBound) {
                activity.stopExerciseService();
            }
            e.printStackTrace();
        }
        // These resets run in every case, so progress is cleared even when stopping failed. Note
        // that timeCount restarts at 1, not 0.
        PrefsUtil.saveInt(activity.prefs, "currentExercisePosition", 0);
        PrefsUtil.saveInt(activity.prefs, "currentSecUp", 0);
        PrefsUtil.saveInt(activity.prefs, "currentMinUp", 0);
        PrefsUtil.saveInt(activity.prefs, "timeCount", 1);
        BooleanPrefs.saveBoolean(activity.prefs, "isPlaying", false);
        // When the flag is true, SecondActivity is opened and this activity finishes. When it is
        // false, a back press is dispatched instead.
        if (openSecondActivity) {
            activity.startActivity(new Intent(activity, SecondActivity.class));
            activity.finish();
        } else {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public ExerciseDismissListener(ExerciseMain activity, boolean openSecondActivity) {
        super();
        this.activity = activity;
        this.openSecondActivity = openSecondActivity;
    }
}
