/*
 * RecyclerView adapter for the exercise list in the sheet. It shows one card row per Exercise,
 * plus one trailing row when extraCount is positive. Binding colours the row whose index matches
 * the saved currentExercisePosition, fills in the title and either seconds or reps, and attaches
 * an ExerciseClickListener that carries the row's position. SharedPreferences are opened in
 * onCreateViewHolder and read in onBindViewHolder and by the click listener, so a holder must be
 * created before any bind.
 */
package exercise.sheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.workout.Exercise;

import java.util.List;

import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_main.ExerciseMain;

public class ExerciseAdapter extends RecyclerView.Adapter {

    public List<Exercise> exercises = null;

    public Context context;
    /**
     * Count of additional workouts. A positive value adds one trailing row that shows the count
     * through a plural string.
     */
    public int extraCount;
    public ExerciseSheetDialog sheet;
    /**
     * Null until the first holder is created. After that, binding and ExerciseClickListener both
     * read it.
     */
    public SharedPreferences prefs;
    public ExerciseMain activity;


    public ExerciseAdapter(Context context, ExerciseMain activity, List<Exercise> items, int extraCount, ExerciseSheetDialog sheet) {
        this.context = context;
        this.exercises = items;
        this.extraCount = extraCount;
        this.sheet = sheet;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.exercise_sheet_row, viewGroup, false);

        prefs = context.getSharedPreferences(
                "prefs.xml", Context.MODE_PRIVATE);

        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;

        // The default of 0 highlights the first row when no position has been saved.
        if (position == prefs.getInt("currentExercisePosition", 0)) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.current_exercise));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.exercise_row));
        }

        // Rows below the list size show exercises. Index size is the trailing extra row.
        if (position < exercises.size()) {
            Exercise exercise = this.exercises.get(position);

            holder.titleView.setText(exercise.title);

            String duration = "" + exercise.duration;

            // Positive durations are seconds, the others are repetition counts stored negated.
            if (exercise.duration > 0) {
                holder.detailView.setText(context.getString(R.string.text_duration_secs, duration));
            } else {
                // For example, a duration of -12 shows "12" followed by the reps text.
                duration = "" + exercise.duration * -1;
                holder.detailView.setText(duration + context.getString(R.string.text_reps));
            }
        } else if (position == this.exercises.size()) {
            if (this.extraCount > 0) {
                holder.titleView.setText(context.getString(R.string.text_workout_download));
                // extraCount both selects the plural form and fills its placeholder. For example,
                // 3 picks the plural form and shows 3.
                holder.detailView.setText(context.getResources().getQuantityString(R.plurals.iap_lock_workout, extraCount, extraCount));
            }
        }


        // A new listener is made on every bind, so it carries this row's current position.
        holder.cardView.setOnClickListener(new ExerciseClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // For example, 5 exercises with extraCount 2 give 6 rows, and extraCount 0 gives 5.
        return exercises.size() + (extraCount > 0 ? 1 : 0);
    }
}
