/*
 * Draws a round play/pause button: a filled circle in the current color with a PlayPauseDrawable
 * icon on top, kept square and clipped to an oval. setPlaying switches the icon state at once and
 * swaps the circle between the active and inactive colors read from the theme. colorProperty
 * exposes the color to property animators. The playing flag survives view recreation through
 * PlayPauseState, which onRestoreInstanceState feeds back into setPlaying.
 */
package walking.workout.weightloss.play_pause_button;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import playpause.PlayPauseDrawable;

import app.workout.ResourceIds;

public class PlayPauseView extends FrameLayout {
   /**
    * get and set go through getColor and setColor, so each step of an animation on this property
    * repaints the view.
    */
   public static final Property<PlayPauseView, Integer> colorProperty = new Property<PlayPauseView, Integer>(Integer.class, "color") {
      public Integer get(PlayPauseView object) {
         return object.getColor();
      }

      public void set(PlayPauseView object, Integer value) {
         object.setColor(value);
      }
   };
   public final int activeColor;
   public AnimatorSet animator;
   public int color;
   public final int inactiveColor;
   public final PlayPauseDrawable icon;
   public final Paint paint = new Paint();
   public int width;
   public int height;

   public PlayPauseView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Indices 0, 1 and 2 below are positions in ResourceIds.playPauseColorAttrs. Reordering that array
      // changes which color each call reads.
      TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.playPauseColorAttrs, 0, 0);

      int iconColor;
      try {
         // Defaults used when the attributes are unset: blue while playing, cyan while paused, and
         // a white icon.
         this.activeColor = ta.getColor(2, Color.BLUE);
         this.inactiveColor = ta.getColor(1, Color.CYAN);
         iconColor = ta.getColor(0, Color.WHITE);
      } finally {
         ta.recycle();
      }

      this.icon = new PlayPauseDrawable(iconColor);
      // FrameLayout skips onDraw by default, so this is needed for the circle to be painted.
      this.setWillNotDraw(false);
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.FILL);
      // With this view as the icon's callback, and verifyDrawable accepting the icon,
      // invalidations from the icon redraw this view.
      this.icon.setCallback(this);
      // Starts in the active color whatever the icon's state.
      this.color = this.activeColor;
   }

   public final void setPlaying(boolean playing) {
      int color;

      if (playing) {
         // Progress 1 and 0 set the icon's end states directly, without animation.
         this.icon.isPlaying = true;
         this.icon.progress = 1.0F;
         color = this.activeColor;
      } else {
         this.icon.isPlaying = false;
         this.icon.progress = 0.0F;
         color = this.inactiveColor;
      }

      this.setColor(color);
   }

   public Parcelable onSaveInstanceState() {
      Parcelable state = super.onSaveInstanceState();
      PlayPauseState savedState = new PlayPauseState(state);
      savedState.playing = this.icon.isPlaying;
      return savedState;
   }

   public int getColor() {
      return this.color;
   }

   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.paint.setColor(this.color);
      // The radius is half the shorter side and the circle is centered; for example, 120 by 100
      // gives radius 50 at (60, 50). The icon is drawn afterwards so it sits on top.
      float min = Math.min(this.width, this.height);
      float divisor = (float) 2;
      min = min / divisor;
      canvas.drawCircle((float) this.width / divisor, (float) this.height / divisor, min, this.paint);
      this.icon.draw(canvas);
   }

   /**
    * Forces a square of the smaller offered size, ignoring the spec modes; for example, 300 by 200
    * becomes 200 by 200.
    */
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSize = MeasureSpec.getSize(heightMeasureSpec);
      int dimension = Math.min(widthSize, heightSize);
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
      this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
   }

   public void onRestoreInstanceState(Parcelable state) {
      PlayPauseView.PlayPauseState savedState = (PlayPauseView.PlayPauseState) state;
      super.onRestoreInstanceState(savedState.getSuperState());
      this.setPlaying(savedState.playing);
      this.invalidate();
   }

   /**
    * The width and height saved here are what onDraw uses. The oval outline clips both drawing and
    * children.
    */
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.icon.setBounds(0, 0, w, h);
      this.width = w;
      this.height = h;
      this.setOutlineProvider(new ViewOutlineProvider() {
         @TargetApi(21)
         public void getOutline(View view, Outline outline) {
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
         }
      });
      this.setClipToOutline(true);
   }

   public void setColor(int color) {
      this.color = color;
      this.invalidate();
   }

   public boolean verifyDrawable(Drawable who) {
      boolean result;
      if (who != this.icon && !super.verifyDrawable(who)) {
         result = false;
      } else {
         result = true;
      }
      return result;
   }

   public static class PlayPauseState extends BaseSavedState {
      public static final Creator<PlayPauseState> CREATOR = (new Creator<PlayPauseState>() {
         public PlayPauseView.PlayPauseState createFromParcel(Parcel source) {
            return new PlayPauseView.PlayPauseState(source);
         }

         public PlayPauseState[] newArray(int size) {
            return new PlayPauseState[size];
         }

      });
      public boolean playing;

      public PlayPauseState(Parcelable superState) {
         super(superState);
      }

      public PlayPauseState(Parcel in) {
         super(in);
         // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes after the
         // superclass state.
         this.playing = in.readByte() > (byte) 0;
      }

      public void writeToParcel(Parcel dest, int flags) {
         super.writeToParcel(dest, flags);
         dest.writeByte((byte) (this.playing ? 1 : 0));
      }
   }
}
