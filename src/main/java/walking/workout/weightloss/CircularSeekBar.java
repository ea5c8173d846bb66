/*
 * A View that draws a green stroked arc; setProgress stores the value and asks for a redraw.
 */
package walking.workout.weightloss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing the running exercise's progress, 0 to 100, as an arc from the top.
 */
public class CircularSeekBar extends View {
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2E7D32);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset on every side so the thick line is not clipped; at density 2
        // the stroke is 16 px and the inset 8 px.
        float inset = paint.getStrokeWidth() / 2;
        // The arc starts at -90 degrees, the top; progress 25 gives a 90 degree clockwise sweep.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90f, 360f * progress / 100f, false, paint);
    }
}
