/*
 * Binds a list of exercises to expandable rows, each with a title, a seconds-or-reps label, an
 * optional description and an embedded YouTube player, followed by an optional trailing count row
 * and blank padding rows. getItemCount decides how many positions exist, onCreateViewHolder
 * inflates a row and ties its player view to the supplied lifecycle, and onBindViewHolder fills
 * one position. On each bind it replaces the holder's fullscreen and player listeners with new
 * ones for the current exercise. It also installs an ExpandClickListener that flips the exercise's
 * expanded flag and asks for that row to be bound again.
 */
package app.exercise.video;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import walking.workout.weightloss.R;
import walking.workout.weightloss.pack_activity.PackActivity;
import app.workout.Exercise;

public final class ExerciseAdapter extends RecyclerView.Adapter {
    public final PackActivity activity;
    public final List<Exercise> exercises;
    public final Lifecycle lifecycle;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Rows are recycled, so visibility is reset first; the padding branch below may have
        // hidden this same root on an earlier bind.
        holder.rootView.setVisibility(View.VISIBLE);

        // Positions below the list size are exercises; position equal to the size with extraCount
        // above zero is the trailing count row; every other position is padding added by
        // getItemCount.
        if (position < this.exercises.size()) {
            Exercise exercise = this.exercises.get(position);
            StringBuilder sb = new StringBuilder();
            // These minutes, rounded up to one decimal, only feed the debug log: 90 s gives 1.5,
            // 45 s gives 0.75 rounded to 0.8, and 120 s gives 2.0, which the next check trims to
            // "2" because the part after '.' parses to 0.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(((double) exercise.duration) / ((double) 60))).setScale(1, RoundingMode.UP);
            String minutes = null;
            if (bigDecimal != null && (minutes = bigDecimal.toString()) != null && Integer.parseInt(StringsKt.split(minutes, new char[]{'.'}, false, 0).toArray(new String[0])[1]) == 0) {
                minutes = StringsKt.split(minutes, new char[]{'.'}, false, 0).toArray(new String[0])[0];
            }
            sb.append(minutes);
            sb.append(" ,exercise name : ");
            sb.append(exercise.title);
            sb.append(" duration : ");
            sb.append(exercise.duration);
            Log.d("exercisetimeis", sb.toString());
            // A positive duration is shown as seconds; zero or a negative value is treated as a
            // negated rep count, so -12 shows "12" followed by the reps text and 0 shows "0" with
            // it.
            if (exercise.duration > 0) {
                if (holder.durationView != null) {
                    holder.durationView.setText(this.activity.getString(R.string.text_duration_secs, new Object[]{String.valueOf(exercise.duration)}));
                }
            } else {
                String reps = new StringBuilder(String.valueOf(exercise.duration * -1)).append(this.activity.getString(R.string.text_reps)).toString();
                if (holder.durationView != null) {
                    holder.durationView.setText(reps);
                }
            }
            String desc = exercise.desc;
            // The description is set, and visible only while expanded, when the text is not null,
            // "null", "Null" or empty; otherwise the view is left as it was.
            if (desc != null && !Intrinsics.areEqual(desc, "null") && !Intrinsics.areEqual(exercise.desc.toString(), "Null") && !Intrinsics.areEqual(exercise.desc.toString(), "")) {
                if (holder.descriptionView != null) {
                    holder.descriptionView.setVisibility(exercise.expanded ? View.VISIBLE : View.GONE);
                }
                if (holder.descriptionView != null) {
                    holder.descriptionView.setText(exercise.desc);
                }
            }

            if (holder.titleView != null) {
                holder.titleView.setText(exercise.title);
            }
            if (holder.playerView != null) {
                holder.playerView.setVisibility(exercise.expanded ? View.VISIBLE : View.GONE);
            }
            // A holder is reused for different exercises, so its previous fullscreen listener is
            // removed before one bound to this exercise is added; without the removal listeners
            // would accumulate on the view.
            if (holder.playerView != null) {
                holder.playerView.removeFullScreenListener(holder.fullscreenListener);
                holder.fullscreenListener = new VideoFullscreenLauncher(this, holder, exercise);
                holder.playerView.addFullScreenListener(holder.fullscreenListener);
            }
            if (holder.arrowView != null) {
                // The arrow shows only when there is a video that is not null, not "null" in any
                // letter case and not empty, the same test ExpandClickListener applies before
                // toggling.
                int arrowVisibility = View.INVISIBLE;
                String video = exercise.video;
                if (video != null) {
                    String lowerCase = video.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
                    if (!Intrinsics.areEqual(lowerCase, "null") && !Intrinsics.areEqual(exercise.video, "")) {
                        arrowVisibility = View.VISIBLE;
                    }
                }

                holder.arrowView.setVisibility(arrowVisibility);

            }
            if (holder.expandButton != null) {
                // The listener keeps this bind's position and passes it to notifyItemRangeChanged
                // after toggling.
                holder.expandButton.setOnClickListener(new ExpandClickListener(exercise, holder, this, position));
            }
            // Same swap as for the fullscreen listener, so player events reach only the listener
            // for the exercise now bound.
            if (holder.playerView != null) {
                holder.playerView.removeYouTubePlayerListener(holder.playerListener);
                holder.playerListener = new PlayerStateListener(holder, this, exercise);
                holder.playerView.addYouTubePlayerListener(holder.playerListener);
            }
        } else if (extraCount <= 0 || position != exercises.size()) {
            // Padding rows keep their layout space but show nothing, and their player is taken out
            // of the layout.
            holder.rootView.setVisibility(View.INVISIBLE);
            if (holder.playerView != null) {
                holder.playerView.setVisibility(View.GONE);
            }
        } else {
            if (holder.playerView != null) {
                holder.playerView.setVisibility(View.GONE);
            }
            if (holder.titleView != null) {
                holder.titleView.setText(this.activity.getString(R.string.text_workout_download));
            }
            if (holder.durationView != null) {
                // The trailing row shows extraCount through a plural resource, so the count picks
                // the matching plural form and is also formatted into the text.
                holder.durationView.setText(this.activity.getResources().getQuantityString(R.plurals.iap_lock_workout, extraCount, Integer.valueOf(extraCount)));
            }
            if (holder.arrowView != null) {
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = this.activity.getLayoutInflater().inflate(R.layout.include_exercise_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "rootView");
        ExerciseViewHolder exerciseViewHolder = new ExerciseViewHolder(inflate);
        // Every created holder registers its player view as an observer of the supplied lifecycle,
        // so the player receives that lifecycle's events.
        this.lifecycle.addObserver(exerciseViewHolder.playerView);
        return exerciseViewHolder;
    }

    /**
     * Count shown on the trailing row; any value above zero adds that one row after the exercises.
     */
    public final int extraCount;

    @Override
    public int getItemCount() {
        // Counts the exercises plus one for the trailing row when extraCount is above zero.
        int size = this.exercises.size() + (this.extraCount > 0 ? 1 : 0);
        // Totals from 2 to 6 are padded up to 7, while 0, 1 and 7 or more stay as they are; for
        // example 4 exercises with extraCount 2 give 5, returned as 7, and positions 5 and 6 bind
        // as blank rows.
        return (size >= 7 || size <= 1) ? size : size + (7 - size);
    }

    public ExerciseAdapter(PackActivity activity, List<Exercise> exercises, Lifecycle lifecycle, int extraCount) {
        this.activity = activity;
        this.exercises = exercises;
        this.lifecycle = lifecycle;
        this.extraCount = extraCount;
    }

    /**
     * Caches the row's views, any of which may be null when the layout lacks that id, and carries
     * per-row state: the last playback second and the listeners currently attached, which
     * onBindViewHolder swaps.
     */
    public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowView;
        public final View rootView;
        public TextView titleView;
        public TextView durationView;
        public View expandButton;
        public YouTubePlayerView playerView;
        public TextView descriptionView;
        /**
         * Last second reported by PlayerStateListener.onCurrentSecond; VideoFullscreenLauncher
         * sends it to VideoActivity.
         */
        public float playbackSecond;
        public VideoFullscreenLauncher fullscreenListener;
        public PlayerStateListener playerListener;

        public ExerciseViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.arrowView = (ImageView) view.findViewById(R.id.exercise_arrow_image);
            this.titleView = (TextView) view.findViewById(R.id.exercise_title);
            this.durationView = (TextView) view.findViewById(R.id.exercise_duration);
            this.expandButton = view.findViewById(R.id.exercise_expand_button);
            this.playerView = (YouTubePlayerView) view.findViewById(R.id.youtube_player_view);
            this.descriptionView = (TextView) view.findViewById(R.id.exercise_desc);
        }

        /**
         * Equality and hash depend on the root view only, so two holders are equal exactly when
         * they wrap the same view.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ExerciseViewHolder)) {
                return false;
            }
            return Intrinsics.areEqual(this.rootView, ((ExerciseViewHolder) obj).rootView);
        }

        public int hashCode() {
            return this.rootView.hashCode();
        }

        public String toString() {
            return new StringBuilder("ExerciseViewHolder(rootView=").append(this.rootView).append(')').toString();
        }
    }
}
