/*
 * Holds one exercise row's title, detail and card views, found once by id so that each bind reuses
 * them without searching the layout again.
 */
package exercise.sheet;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import walking.workout.weightloss.R;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView, detailView;
    public CardView cardView;

    public ExerciseViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.textView);
        this.detailView = itemView.findViewById(R.id.textView3);
        // The card receives the row's colour and its click listener.
        this.cardView = itemView.findViewById(R.id.card_view);
    }

}
