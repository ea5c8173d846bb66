/*
 * Draws a filled icon from eight corner points, each blended between the PAUSE and PLAY tables by
 * progress, and splits them into two four-corner shapes. progressProperty lets an animator drive
 * progress frame by frame.
 */
package playpause;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * Icon of PlayPauseView: two pause bars at progress 0 that close into a play triangle at progress 1.
 * It starts on the play triangle with isPlaying set; IconAnimatorListener flips isPlaying when a
 * toggle animation ends.
 */
public class PlayPauseDrawable extends Drawable {
    /**
     * Setting progress through this property calls invalidateSelf, which is what makes each
     * animated value appear on screen; writing the field directly does not redraw.
     */
    public static final Property<PlayPauseDrawable, Float> progressProperty = new Property<PlayPauseDrawable, Float>(Float.class, "progress") {
        public Float get(PlayPauseDrawable object) {
            return object.progress;
        }

        public void set(PlayPauseDrawable object, Float value) {
            object.progress = value;
            object.invalidateSelf();
        }
    };
    // Corners of the two shapes, as fractions of the icon square: the bars, then the halves of the triangle.
    public static final float[] PAUSE = {0f, 0f, 1 / 3f, 0f, 1 / 3f, 1f, 0f, 1f, 2 / 3f, 0f, 1f, 0f, 1f, 1f, 2 / 3f, 1f};
    public static final float[] PLAY = {0f, 0f, .5f, .25f, .5f, .75f, 0f, 1f, .5f, .25f, 1f, .5f, 1f, .5f, .5f, .75f};
    public boolean isPlaying = true;
    public float progress = 1.0f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public PlayPauseDrawable(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The icon is a centred square a third of the shorter side: bounds of 96 by 96 give size
        // 32 and a top-left corner at 32, 32.
        float size = Math.min(bounds.width(), bounds.height()) / 3f;
        float left = bounds.exactCenterX() - size / 2;
        float top = bounds.exactCenterY() - size / 2;
        path.reset();
        for (int i = 0; i < PAUSE.length; i += 2) {
            // Each coordinate is a linear blend: at progress 0.5, the second corner of the first
            // shape sits at x = 1/3 + (0.5 − 1/3) × 0.5 = 5/12 of size, and y = 0.125.
            float x = left + size * (PAUSE[i] + (PLAY[i] - PAUSE[i]) * progress);
            float y = top + size * (PAUSE[i + 1] + (PLAY[i + 1] - PAUSE[i + 1]) * progress);
            // Every fourth point (i of 0 or 8) starts a new contour, so the two shapes are
            // outlined separately.
            if (i % 8 == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
