/*
 * Attached to a PlayPauseDrawable's toggle animation, it inverts that icon's isPlaying flag once
 * for each animation that ends.
 */
package playpause;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Flips the icon's isPlaying when its toggle animation ends (a cancelled one ends too).
 */
public final class IconAnimatorListener extends AnimatorListenerAdapter {
    public final PlayPauseDrawable icon;

    public IconAnimatorListener(PlayPauseDrawable icon) {
        this.icon = icon;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag flips without reading progress.
        icon.isPlaying = !icon.isPlaying;
    }
}
