/*
 * Switches which controls of the exercise screen are visible, selected by a mode number fixed at
 * construction. Each run looks views up through the activity's findCachedView and sets their
 * visibility. For the play/pause view and the loader it also starts alpha animations. Modes 0 and
 * 2 mirror each other: one reveals the play/pause view and hides the loader, the other does the
 * reverse. It touches views, so it has to run on the UI thread.
 */
package exercise;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;
import walking.workout.weightloss.play_pause_button.PlayPauseView;

public final class ControlsVisibilityRunnable implements Runnable {
    public final ExerciseActivity activity;
    /**
     * Picks the branch taken in run. It never changes after the constructor.
     */
    public final int mode;

    // Mode 0 shows the play/pause control, 1 shows the progress bar,
    // 2 shows the loader and any other mode hides the progress bar.
    @Override
    public final void run() {
        // Java matches cases by value, so listing default first changes nothing. For example, mode
        // 3 or -1 lands here and hides the progress bar.
        switch(mode) {
            default:
                ExerciseActivity activity = this.activity;

                // Throws straight away if the activity reference is null, before any view is
                // touched.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                
                View view = activity.findCachedView(R.id.progressBar);
                Intrinsics.checkNotNullExpressionValue(view, "progressBar");
                // GONE, unlike INVISIBLE, also gives up the view's layout space.
                view.setVisibility(View.GONE);
                break;
            case 2:
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                view = activity.findCachedView(R.id.announceLoaderIcon);
                Intrinsics.checkNotNullExpressionValue(view, "announceLoaderIcon");
                // The loader is made visible before its alpha is raised to 1, so the fade-in can
                // be seen.
                view.setVisibility(View.VISIBLE);
                ((LinearLayout) activity.findCachedView(R.id.announceLoaderIcon)).animate().alpha(1.0F);
                ((PlayPauseView) activity.findCachedView(R.id.play_pause_view)).animate().alpha(0.0F);
                view = activity.findCachedView(R.id.play_pause_view);
                Intrinsics.checkNotNullExpressionValue(view, "playPauseBackground");
                // The play/pause view is removed from layout at once. Its alpha animation carries
                // on unseen and leaves alpha at 0, which mode 0 later raises back to 1.
                view.setVisibility(View.GONE);
                break;
            case 1:
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                view = activity.findCachedView(R.id.progressBar);
                Intrinsics.checkNotNullExpressionValue(view, "progressBar");
                view.setVisibility(View.VISIBLE);
                break;
            case 0:
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                view = activity.findCachedView(R.id.play_pause_view);
                Intrinsics.checkNotNullExpressionValue(view, "playPauseBackground");
                // Visibility comes first here too, so the following fade to alpha 1 is on screen.
                view.setVisibility(View.VISIBLE);
                ((PlayPauseView) activity.findCachedView(R.id.play_pause_view)).animate().alpha(1.0F);
                ((LinearLayout) activity.findCachedView(R.id.announceLoaderIcon)).animate().alpha(0.0F);
                view = activity.findCachedView(R.id.announceLoaderIcon);
                Intrinsics.checkNotNullExpressionValue(view, "announceLoaderIcon");
                // Mirrors mode 2: the loader's alpha is animated to 0 and the view is taken out of
                // layout at once.
                view.setVisibility(View.GONE);
        }
    }

    public ControlsVisibilityRunnable(final ExerciseActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
