package exercise;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;
import walking.workout.weightloss.play_pause_button.PlayPauseView;

/**
 * Switches which controls are visible, selected by mode; each mode changes only the views in its
 * branch.
 */
public final class ControlsVisibilityRunnable implements Runnable {
    public final ExerciseActivity activity;
    public final int mode;

    // Mode 0 shows the play/pause control, 1 shows the progress bar,
    // 2 shows the loader and any other mode hides the progress bar.
    @Override
    public final void run() {
        switch(mode) {
            default:
                ExerciseActivity activity = this.activity;
                int defaultIndex = ExerciseActivity.DEFAULT_INDEX;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                
                View view = activity.findCachedView(2131296687);
                Intrinsics.checkNotNullExpressionValue(view, "progressBar");
                // 8 is View.GONE, so the view also gives up its layout space; 0 is View.VISIBLE.
                view.setVisibility(8);
                break;
            case 2:
                activity = this.activity;
                defaultIndex = ExerciseActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Modes 2 and 0 mirror each other, so at most one of the loader and the play/pause
                // control stays visible.
                view = activity.findCachedView(2131296352);
                Intrinsics.checkNotNullExpressionValue(view, "announceLoaderIcon");
                view.setVisibility(0);
                ((LinearLayout) activity.findCachedView(2131296352)).animate().alpha(1.0F);
                ((PlayPauseView) activity.findCachedView(2131296673)).animate().alpha(0.0F);
                view = activity.findCachedView(2131296673);
                Intrinsics.checkNotNullExpressionValue(view, "playPauseBackground");
                // The play/pause control is hidden at once, without waiting for its fade-out to
                // finish.
                view.setVisibility(8);
                break;
            case 1:
                activity = this.activity;
                defaultIndex = ExerciseActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                view = activity.findCachedView(2131296687);
                Intrinsics.checkNotNullExpressionValue(view, "progressBar");
                view.setVisibility(0);
                break;
            case 0:
                activity = this.activity;
                defaultIndex = ExerciseActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Mirror of mode 2: the control comes back at full alpha and the loader fades out.
                view = activity.findCachedView(2131296673);
                Intrinsics.checkNotNullExpressionValue(view, "playPauseBackground");
                view.setVisibility(0);
                ((PlayPauseView) activity.findCachedView(2131296673)).animate().alpha(1.0F);
                ((LinearLayout) activity.findCachedView(2131296352)).animate().alpha(0.0F);
                view = activity.findCachedView(2131296352);
                Intrinsics.checkNotNullExpressionValue(view, "announceLoaderIcon");
                // The loader is hidden at once, without waiting for its fade-out to finish.
                view.setVisibility(8);
        }
    }

    public ControlsVisibilityRunnable(final ExerciseActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
