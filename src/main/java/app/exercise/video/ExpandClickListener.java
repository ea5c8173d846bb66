/*
 * Handles a tap on an exercise row's expand button: for an exercise with a usable video it flips
 * the expanded flag, rotates the arrow and asks the adapter to bind that one position again. That
 * new bind in ExerciseAdapter.onBindViewHolder shows or hides the player and description from the
 * flag. The exercise is the object taken from the adapter's list, so the flag stays set on later
 * binds.
 */
package app.exercise.video;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import app.workout.Exercise;

public final class ExpandClickListener implements View.OnClickListener {
    public final ExerciseAdapter adapter;
    public final Exercise exercise;
    public final ExerciseAdapter.ExerciseViewHolder holder;
    public final int position;

    public ExpandClickListener(Exercise exercise, ExerciseAdapter.ExerciseViewHolder exerciseViewHolder, ExerciseAdapter adapter, int position) {
        this.exercise = exercise;
        this.holder = exerciseViewHolder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        Exercise exercise = this.exercise;
        ExerciseAdapter.ExerciseViewHolder holder = this.holder;
        ExerciseAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(exercise, "$exercise");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Intrinsics.checkNotNullParameter(adapter, "");

        // Taps do nothing without a video, meaning null, "null" in any case or empty, the same
        // rule that hides the arrow.
        String video = exercise.video;
        if (video == null) {
            return;
        }
        String lowerCase = video.toLowerCase();
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
        if (Intrinsics.areEqual(lowerCase, "null") || Intrinsics.areEqual(exercise.video, "")) {
            return;
        }
        exercise.expanded = !exercise.expanded;
        // A collapsed row turns the arrow back to 0 degrees and an expanded row turns it to 180;
        // the null checks cover a layout without an arrow view.
        if (!exercise.expanded) {
            ImageView imageView = holder.arrowView;
            ViewPropertyAnimator animate = imageView == null ? null : imageView.animate();
            if (animate != null) {
                ViewPropertyAnimator rotation = animate.rotation(0.0f);
                if (rotation != null) {
                    rotation.start();
                }
            }
        } else {
            ImageView imageView = holder.arrowView;
            ViewPropertyAnimator animate = imageView == null ? null : imageView.animate();
            if (animate != null) {
                ViewPropertyAnimator rotation = animate.rotation(180.0f);
                if (rotation != null) {
                    rotation.start();
                }
            }
        }
        // Uses the position captured at bind time, making the adapter redraw that row with the new
        // expanded state.
        adapter.notifyItemRangeChanged(position, 1);
    }
}
