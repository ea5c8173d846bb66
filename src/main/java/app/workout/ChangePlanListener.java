/*
 * Handles the "Yes" button of the dialog that asks whether to switch to another plan. It takes the
 * clicked day from the card listener's adapter and dismisses the dialog. A day flagged premium
 * sends the user to the main activity. Any other day has the new plan recorded in shared
 * preferences and opens its pack screen, writing the same keys as the direct path in
 * PlanCardClickListener.
 */
package app.workout;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import util.BooleanPrefs;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.pack_activity.PackActivity;

public final class ChangePlanListener implements DialogInterface.OnClickListener {
    public final int position;
    public final String startDate;
    /**
     * Only used to reach its adapter; position and startDate are captured from it when the dialog
     * is built.
     */
    public final PlanCardClickListener cardListener;

    public ChangePlanListener(PlanCardClickListener cardListener, int position,String startDate) {
        this.cardListener = cardListener;
        this.position = position;
        this.startDate = startDate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DayExerciseAdapter adapter = cardListener.adapter;
        dialog.dismiss();
        Log.d("itsreallyhere", "true ");
        // The premium flag (kept in description) is a string: only "true" after trimming counts, and anything
        // else opens the day.
        if (adapter.days.get(position).description.trim().equals("true")) {
            Intent intent = new Intent(adapter.context, MainActivity.class);
            intent.putExtra("fromCardView", "fromCardView");
            adapter.context.startActivity(intent);
        } else {
            // Each key is written through its own editor with apply, so the writes are separate
            // commits; startDate is the date formatted when the card was tapped, not when Yes is
            // pressed.
            adapter.prefs.edit().putInt("categorysize", adapter.days.size()).apply();
            adapter.prefs.edit().putString("categoryName", adapter.categoryName).apply();
            adapter.prefs.edit().putInt("categoryPosition", adapter.categoryPosition).apply();
            PrefsUtil.saveInt(adapter.prefs, "dateClicked", position);
            adapter.prefs.edit().putString("startDate", startDate).apply();
            BooleanPrefs.saveBoolean(adapter.prefs, "startPlan", true);
            adapter.prefs.edit().putString("youorallworkout", adapter.youOrAllWorkout).apply();
            WorkoutDay day = adapter.days.get(position);
            Intent intent = new Intent(adapter.context, PackActivity.class);
            // The day travels as an intent extra, so WorkoutDay must be Parcelable or Serializable
            // for this overload to compile.
            intent.putExtra("pack_extra", day);
            adapter.context.startActivity(intent);
        }
    }

}
