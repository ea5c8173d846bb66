/*
 * Keeps the four views of an inflated day_card row, looked up once when the holder is created, so
 * DayExerciseAdapter's binding can set them directly.
 */
package app.workout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import walking.workout.weightloss.R;

/**
 * Holds the views of one day card.
 */
public class PlanViewHolder extends RecyclerView.ViewHolder {
    public View card;
    public ImageView dayImage;
    public TextView dayTitle;
    /**
     * Typed as View, since binding only changes its visibility.
     */
    public View lockIcon;

    public PlanViewHolder(View itemView) {
        super(itemView);
        this.card = itemView.findViewById(R.id.day_card);
        this.dayImage = itemView.findViewById(R.id.day_image);
        this.dayTitle = itemView.findViewById(R.id.day_title);
        this.lockIcon = itemView.findViewById(R.id.day_lock);
    }
}
