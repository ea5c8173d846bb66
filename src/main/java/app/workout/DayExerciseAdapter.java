/*
 * Binds a list of WorkoutDay objects to day_card rows: each row shows the day's name, its image
 * loaded with Picasso, and a lock icon that depends on the day's description. Each card's tap goes
 * to a PlanCardClickListener built from this adapter, the row's holder and its position. That
 * listener can read the adapter's public fields, such as the plan's name, position and mode.
 */
package app.workout;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import walking.workout.weightloss.R;

/**
 * The day cards of one plan. A tap goes to PlanCardClickListener.
 */
public class DayExerciseAdapter extends RecyclerView.Adapter {
    public Context context;
    public String categoryName;
    public int categoryPosition;
    public ArrayList<WorkoutDay> days;
    public SharedPreferences prefs;
    public String youOrAllWorkout;

    /**
     * Opens the same "prefs.xml" file the workout screens share, and keeps the given days list
     * itself rather than a copy.
     */
    public DayExerciseAdapter(Context context, String categoryName, int categoryPosition, ArrayList<WorkoutDay> days, String youOrAllWorkout) {
        this.context = context;
        this.categoryName = categoryName;
        this.categoryPosition = categoryPosition;
        this.days = days;
        this.youOrAllWorkout = youOrAllWorkout;
        this.prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.day_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlanViewHolder holder = (PlanViewHolder) viewHolder;
        WorkoutDay day = days.get(position);
        // As WorkoutCardAdapter fills it: description holds the premium flag.
        holder.dayTitle.setText(day.name);
        Picasso.get().load(day.imageUrl).d(context.getResources().getDrawable(R.drawable.user_profile_placeholder)).into(holder.dayImage, null);
        // Spaces around the text are ignored, so " true " also locks the card, while any other
        // text, "True" included, hides the icon.
        holder.lockIcon.setVisibility(day.description.trim().equals("true") ? View.VISIBLE : View.GONE);
        holder.card.setOnClickListener(new PlanCardClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
