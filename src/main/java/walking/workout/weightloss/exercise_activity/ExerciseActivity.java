/*
 * Runs the screen for one workout session. onCreate reads the "loop" count and the serialized
 * "exercises" list from the intent, builds an ExercisePresenter with this activity as its
 * PresenterCallback, and launches OnCreateCoroutine on the main dispatcher to drive that
 * presenter. The presenter reports back through the callback methods, which mostly post a
 * ControlsVisibilityRunnable code or an ExerciseUpdateRunnable to the UI thread. All view access
 * goes through findCachedView and its shared viewCache. walkingName is filled in by
 * ExerciseNameAnimatorListener and later handed to ForegroundService, and onDestroy releases the
 * presenter's timer, speech engine and media player.
 */
package walking.workout.weightloss.exercise_activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.transition.Fade;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import exercise.ControlsVisibilityRunnable;
import exercise.DialogResumeListener;
import exercise.DialogStopListener;
import exercise.ExerciseClickListener;
import exercise.ExercisePresenter;
import exercise.ExerciseUpdateRunnable;
import exercise.OnCreateCoroutine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import playpause.IconAnimatorListener;
import playpause.PlayPauseDrawable;

import walking.workout.weightloss.CircularSeekBar;
import walking.workout.weightloss.ForegroundService;
import walking.workout.weightloss.R;
import walking.workout.weightloss.play_pause_button.PlayPauseView;

import app.workout.Exercise;

public final class ExerciseActivity extends AppCompatActivity implements ExercisePresenter.PresenterCallback {
    /**
     * Stays null until onCreate builds it, and stays null if anything in onCreate throws before
     * that point, which is why onBackPressed and onDestroy check it first.
     */
    public ExercisePresenter workoutController;
    /**
     * Title of the exercise last shown in the name view, written by ExerciseNameAnimatorListener
     * when its fade-out ends; it is empty before the first name animation ends, and it is passed
     * to ForegroundService as the "walkingName" extra.
     */
    public String walkingName = "";
    /**
     * Number read from the "loop" intent extra, 0 when absent, and passed unchanged to the
     * presenter.
     */
    public int loopCount;
    public Exercise currentExercise;

    /**
     * Keyed by view id and filled only by findCachedView, so each view is looked up through the
     * delegate at most once once it has been found.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Looks each id up once through getDelegate().findViewById and caches only non-null results. A missing view is
     * looked up again on every call.
     */
    public View findCachedView(int id) {
        View cachedView = viewCache.get(Integer.valueOf(id));
        if (cachedView == null) {
            View foundView = getDelegate().findViewById(id);
            if (foundView == null) {
                return null;
            }
            viewCache.put(Integer.valueOf(id), foundView);
            return foundView;
        }
        return cachedView;
    }

    @Override
    public void onBackPressed() {
        // Handed to DialogStopListener along with the builder and this activity; invoking it runs
        // the dispatcher's default back handling.
        Function0 callback = new Function0() {
            @Override
            public Object invoke() {
                // Falls back to the default back handling
                getOnBackPressedDispatcher().onBackPressed();
                return Unit.INSTANCE;
            }

        };
        ExercisePresenter exercisePresenter = workoutController;
        // The presenter is paused before the dialog is built, and the null check covers an
        // onCreate that failed before creating it.
        if (exercisePresenter != null) {
            exercisePresenter.pause();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertController.AlertParams params = builder.a;
        params.f = params.a.getText(R.string.stop_workout_message);
        builder.a.k = false;
        DialogStopListener dialogStopListener = new DialogStopListener(builder, callback, this);
        params.g = params.a.getText(R.string.stop);
        params.h = dialogStopListener;
        DialogResumeListener dialogResumeListener = new DialogResumeListener(builder, this);
        params.i = params.a.getText(R.string.resume);
        params.j = dialogResumeListener;
        builder.a().show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {

            // Window features must be requested before setContentView installs the content, so
            // this step has to come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.getStackTrace();
        }
        try {

            setContentView(R.layout.activity_exercise);
        } catch (Exception e) {
            Log.d("errorcrash", "crashes are " + e.getMessage());
            e.getStackTrace();
        }
        try {
            this.loopCount = getIntent().getIntExtra("loop", 0);
            // The progress bar and the announce loader start hidden. If any lookup here returns
            // null, the cast and call throw, the catch below swallows it, and the rest of the
            // setup (presenter, coroutine, click listeners) is skipped.
            CircularSeekBar circularSeekBar = (CircularSeekBar) findCachedView(R.id.progressBar);
            circularSeekBar.setVisibility(View.GONE);
            LinearLayout announceLoader = (LinearLayout) findCachedView(R.id.announceLoaderIcon);
            announceLoader.setVisibility(View.GONE);

            Fade fade = new Fade();
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(fade);
            getWindow().setExitTransition(fade);

            // When the extra is missing, String.valueOf turns the null into the text "null", and
            // that text is what reaches parseExercises.
            List<Exercise> exercises = Exercise.parseExercises(String.valueOf(getIntent().getStringExtra("exercises")));
            this.workoutController = new ExercisePresenter(this, this, exercises, this.loopCount);
            // The coroutine runs in GlobalScope on the main dispatcher, so it is not cancelled
            // with this activity; onDestroy stops the presenter's own timer and resources instead.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new OnCreateCoroutine(this.workoutController, null));
            ImageView imageView = (ImageView) findCachedView(R.id.stop_button);
            // The stop button and the play/pause view share one listener class, told apart by the
            // codes 0 and 1.
            imageView.setOnClickListener(new ExerciseClickListener(this, 0));
            PlayPauseView playPauseView = (PlayPauseView) findCachedView(R.id.play_pause_view);
            playPauseView.setOnClickListener(new ExerciseClickListener(this, 1));
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExercisePresenter exercisePresenter = this.workoutController;
        if (exercisePresenter != null) {
            // resumed is cleared before the timer is cancelled, and callback is nulled so the
            // presenter drops its reference to this destroyed activity.
            exercisePresenter.resumed = false;
            exercisePresenter.exerciseTimer.cancel();
            TextToSpeech textToSpeech = exercisePresenter.tts;
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            exercisePresenter.callback = null;
            MediaPlayer mediaPlayer = exercisePresenter.player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }

    @Override
    public void onSessionFinished() {
        // Finishes directly rather than posting to the UI thread, unlike the other callbacks.
        finish();
    }

    @Override
    public void onSessionEnding() {
        // Codes 0 to 3 select the ControlsVisibilityRunnable case: 0 after the countdown, 1 when
        // an exercise starts, 2 while preparing, 3 when the session is ending.
        runOnUiThread(new ControlsVisibilityRunnable(this, 3));
    }

    @Override
    public void onExercisePrepare() {
        runOnUiThread(new ControlsVisibilityRunnable(this, 2));
    }

    @Override
    public void onProgress(Exercise exercise, Exercise nextExercise, float progress) {
        // Passes the current exercise, the following one and the progress fraction to the runnable
        // that updates the screen.
        runOnUiThread(new ExerciseUpdateRunnable(exercise, this, progress, nextExercise));
    }

    @Override
    public void onExerciseStarted() {
        runOnUiThread(new ControlsVisibilityRunnable(this, 1));
    }

    @Override
    public void onCountdownFinished() {
        runOnUiThread(new ControlsVisibilityRunnable(this, 0));
    }

    @Override
    public void onTimersCancelled() {
        PlayPauseView playPauseView = (PlayPauseView) findCachedView(R.id.play_pause_view);
        boolean isPlaying = playPauseView.icon.isPlaying;
        // A playing icon starts ForegroundService with the current exercise title; a paused icon
        // stops the service.
        if (isPlaying) {
            Intent intent = new Intent(this, ForegroundService.class);
            intent.putExtra("walkingName", walkingName);
            ContextCompat.startForegroundService(this, intent);
        } else {
            stopService(new Intent(this, ForegroundService.class));
        }
        // Any running animation is cancelled first so that two animator sets never drive the same
        // color and progress at once.
        if (playPauseView.animator != null) {
            playPauseView.animator.cancel();
        }
        playPauseView.animator = new AnimatorSet();

        boolean iconPlaying = playPauseView.icon.isPlaying;
        ObjectAnimator colorAnimator;
        // The target color follows the icon state: activeColor while playing, inactiveColor
        // otherwise, blended through ArgbEvaluator.
        if (!iconPlaying) {
            colorAnimator = ObjectAnimator.ofInt(playPauseView, PlayPauseView.colorProperty, playPauseView.inactiveColor);
        } else {
            colorAnimator = ObjectAnimator.ofInt(playPauseView, PlayPauseView.colorProperty, playPauseView.activeColor);
        }
        colorAnimator.setEvaluator(new ArgbEvaluator());

        PlayPauseDrawable icon = playPauseView.icon;
        boolean iconPaused = !icon.isPlaying;
        Animator iconAnimator;
        Property<PlayPauseDrawable, Float> progress = PlayPauseDrawable.progressProperty;
        // Progress runs 0 to 1 when not playing and 1 to 0 when playing. For example, isPlaying
        // false gives {0, 1}.
        float[] progressRange = new float[2];
        float progressEnd = 1.0f;
        progressRange[0] = iconPaused ? 0.0f : progressEnd;
        if (!iconPaused) {
            progressEnd = 0.0f;
        }
        progressRange[1] = progressEnd;
        iconAnimator = ObjectAnimator.ofFloat(icon, progress, progressRange);
        iconAnimator.addListener(new IconAnimatorListener(icon));
        playPauseView.animator.setInterpolator(new DecelerateInterpolator());
        // The color and icon-progress animations run together for 200 ms and slow down toward
        // their ends.
        playPauseView.animator.setDuration(200L);
        playPauseView.animator.playTogether(colorAnimator, iconAnimator);
        playPauseView.animator.start();
    }

}
