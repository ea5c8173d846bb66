/*
 * Handles a tap on an exercise row: it saves a position, closes the sheet and then notifies the
 * activity.
 */
package exercise.sheet;

import android.view.View;

public class ExerciseClickListener implements View.OnClickListener {
    public final ExerciseAdapter adapter;
    public final int position;

    public ExerciseClickListener(ExerciseAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Stores the row position minus one, so tapping row 3 stores 2. apply updates the
        // in-memory prefs at once, so the activity sees the new value.
        adapter.prefs.edit().putInt("currentExercisePosition", this.position - 1).apply();
        adapter.sheet.dismiss();
        adapter.activity.onExerciseSelected();
    }
}
