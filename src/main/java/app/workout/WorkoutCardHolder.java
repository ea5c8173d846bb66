/*
 * View holder for one workout card. The constructor looks up each child view once by id in the
 * inflated card, and WorkoutCardAdapter reads these fields when it creates and binds cards and
 * fills the today header.
 */
package app.workout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import walking.workout.weightloss.R;

public class WorkoutCardHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public View headerView;
    /**
     * Hidden by the adapter when the list does not hold exactly one card.
     */
    public RelativeLayout contentLayout;
    public ImageView thumbImage;
    public TextView todayLabel;
    public TextView workoutSubtitle;
    public CardView cardView;

    public Button workoutNowButton;
    public LinearLayout detailsLayout;
    /**
     * Made visible for locked days and INVISIBLE otherwise, so it keeps its layout space.
     */
    public View lockIcon;
    /**
     * Receives the premium drawable through Picasso only for locked days.
     */
    public ImageView premiumBadge;

    public WorkoutCardHolder(View itemView) {
        super(itemView);
        this.titleText = (TextView) itemView.findViewById(R.id.workout_card_title_text);
        this.headerView = (View) itemView.findViewById(R.id.view);
        this.contentLayout = (RelativeLayout) itemView.findViewById(R.id.today_content_layout);
        this.thumbImage = itemView.findViewById(R.id.thumbnail_image);
        this.todayLabel = itemView.findViewById(R.id.today_label);
        this.workoutSubtitle = itemView.findViewById(R.id.workout_subtitle);
        this.cardView = itemView.findViewById(R.id.main_card_view);
        // Both this button and cardView get click listeners that open the current day.
        this.workoutNowButton = (Button) itemView.findViewById(R.id.workout_now_button);
        this.detailsLayout = (LinearLayout) itemView.findViewById(R.id.details_layout);
        this.lockIcon = itemView.findViewById(R.id.lock_icon);
        this.premiumBadge = itemView.findViewById(R.id.premium_badge);
    }
}
