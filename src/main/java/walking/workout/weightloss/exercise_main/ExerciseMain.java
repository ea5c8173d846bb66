/*
 * Plays exercises one after another, counting seconds with a Timer whose ticks run tick on the
 * main thread. Progress lives in shared preferences rather than fields, so showTime, tick,
 * onExerciseSelected and resetProgress use the same keys as the floating overlay. startTimer and
 * pauseTimer own the Timer and the walk notification. endWorkout and onUserLeaveHint stop them
 * when the workout ends or moves to the overlay.
 */
package walking.workout.weightloss.exercise_main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.workout.Exercise;
import app.workout.PrefsUtil;
import app.workout.PurchaseClickListener;

import exercise.sheet.ExerciseDismissListener;
import exercise.sheet.ExerciseSheetDialog;
import exercise.sheet.NoOpDismissListener;

import util.BooleanPrefs;

import walking.workout.weightloss.ForegroundService;
import walking.workout.weightloss.R;
import walking.workout.weightloss.card_overlay_activity.FloatingWidgetShowService;

/**
 * Runs the walk workout from its extras ("exercises", "loop", "imageUrl"). Progress is kept in the
 * "prefs.xml" preferences that FloatingWidgetShowService shares (currentExercisePosition,
 * timeCount, currentMinUp, currentSecUp, isPlaying), so leaving a running workout hands it to the
 * overlay, and the overlay hands it back by opening this screen with "fromwidget".
 */
public class ExerciseMain extends AppCompatActivity {
    public SharedPreferences prefs;
    /**
     * Set while ForegroundService shows the walk notification.
     */
    public boolean serviceBound = false;
    /**
     * Ticks once a second while the workout plays; null while it is paused.
     */
    public Timer timer;
    /**
     * Parsed once from the launch extras; when the list is empty, onCreate returns before anything
     * indexes it.
     */
    public List<Exercise> exercises;
    /**
     * Mirrors the stored currentExercisePosition; onExerciseSelected counts on from the stored
     * value, not from this field.
     */
    public int exerciseIndex = 0;
    public TextView titleText;
    public TextView timeText;
    public ImageView playPauseButton;
    public ImageView nextButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exercise_main);
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // The notification and a purchase open this screen without extras: String.valueOf makes
        // that "null", which parses to an empty list.
        exercises = Exercise.parseExercises(String.valueOf(getIntent().getStringExtra("exercises")));
        titleText = findViewById(R.id.titleText);
        timeText = findViewById(R.id.timeText);
        playPauseButton = findViewById(R.id.playPauseButton);
        nextButton = findViewById(R.id.nextButton);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null timer means the workout is playing, so the same button pauses or
                // resumes.
                if (timer != null)
                    pauseTimer();
                else
                    startTimer();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExerciseSelected();
            }
        });
        // Switches between the count-down and the count-up, here and in the overlay.
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BooleanPrefs.saveBoolean(prefs, "changeTime", !prefs.getBoolean("changeTime", false));
                showTime();
            }
        });
        findViewById(R.id.listButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExerciseSheetDialog(ExerciseMain.this).show(getSupportFragmentManager(), "exercises");
            }
        });

        if (exercises.isEmpty())
            return;
        // A new workout starts at its first exercise; one handed back by the overlay goes on
        // where the overlay was.
        boolean fromWidget = getIntent().getBooleanExtra("fromwidget", false);
        if (!fromWidget)
            resetProgress();
        // Read after the reset, so a new workout gets 0 while one handed back gets the overlay's
        // stored position.
        exerciseIndex = prefs.getInt("currentExercisePosition", 0);
        // A workout the overlay already finished shows the end state instead of an exercise.
        if (prefs.getBoolean("victory", false)) {
            endWorkout();
        } else {
            showExercise();
            // Counting resumes only if the overlay was still playing; otherwise play must be
            // pressed.
            if (fromWidget && prefs.getBoolean("isPlayingService", false))
                startTimer();
        }
        // The overlay needs the permission to draw over other apps; PurchaseClickListener opens
        // its setting (request code 7).
        if (!Settings.canDrawOverlays(this))
            ask(R.string.overlay_permission_message, R.string.ok_button, new PurchaseClickListener(this), R.string.cancel);
    }

    /**
     * Back asks before ending the workout. Opened from the overlay there is no day screen to go
     * back to, so stopping opens SecondActivity.
     */
    @Override
    public void onBackPressed() {
        // The fromwidget flag is passed to the listener, which decides where stopping leads.
        ask(R.string.stop_workout_message, R.string.stop, new ExerciseDismissListener(this, getIntent().getBooleanExtra("fromwidget", false)), R.string.resume);
    }

    /**
     * Builds the confirmation dialogs of onCreate and onBackPressed. Each resource id is read as
     * text through params.a.getText, and the given listener and NoOpDismissListener.instance are
     * stored beside them before the dialog is created and shown.
     */
    public void ask(int message, int positive, DialogInterface.OnClickListener listener, int negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertController.AlertParams params = builder.a;
        params.f = params.a.getText(message);
        params.g = params.a.getText(positive);
        params.h = listener;
        params.i = params.a.getText(negative);
        params.j = NoOpDismissListener.instance;
        builder.a().show();
    }

    /**
     * Leaving a running workout hands it to the overlay, which counts on from the shared prefs.
     * Without the overlay permission the timer goes on here, under the walk notification.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // A paused workout, or one without the overlay permission, stays on this screen.
        if (timer == null || !Settings.canDrawOverlays(this))
            return;
        // The local Timer stops before the overlay starts, so only one counter advances timeCount
        // and the seconds.
        timer.cancel();
        timer = null;
        stopExerciseService();
        // isPlaying stays set: with isPlayingService the overlay takes it as the sign to go on
        // counting.
        BooleanPrefs.saveBoolean(prefs, "isPlayingService", true);
        Intent intent = new Intent(this, FloatingWidgetShowService.class);
        // The launch extras are passed on unchanged, so the overlay gets the same exercise string.
        intent.putExtra("exercises", getIntent().getStringExtra("exercises"));
        intent.putExtra("currentExercisePosition", exerciseIndex);
        intent.putExtra("imageUrl", getIntent().getStringExtra("imageUrl"));
        intent.putExtra("loop", getIntent().getIntExtra("loop", 0));
        startService(intent);
        // Finishing leaves the overlay as the only place the workout runs.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    /**
     * Sets position 0, 0 minutes and 0 seconds gone, and timeCount 1, which tick needs so the last
     * second lands on the exercise's duration. changeTime and isPlaying are left as they are.
     */
    public void resetProgress() {
        PrefsUtil.saveInt(prefs, "currentExercisePosition", 0);
        PrefsUtil.saveInt(prefs, "currentSecUp", 0);
        PrefsUtil.saveInt(prefs, "currentMinUp", 0);
        PrefsUtil.saveInt(prefs, "timeCount", 1);
    }

    /**
     * Repetition exercises (zero or negative duration) have no timer, as in the overlay.
     */
    public void showExercise() {
        titleText.setText(exercises.get(exerciseIndex).title);
        playPauseButton.setVisibility(exercises.get(exerciseIndex).duration > 0 ? View.VISIBLE : View.INVISIBLE);
        // Next is hidden on the last exercise, where there is nothing to move to.
        nextButton.setVisibility(exerciseIndex < exercises.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        showTime();
    }

    /**
     * "changeTime" shows the time gone, otherwise the time left; repetitions show their count.
     */
    public void showTime() {
        long duration = exercises.get(exerciseIndex).duration;
        // Seconds gone, from the two stored counters: 2 minutes and 5 seconds give 125.
        int elapsed = prefs.getInt("currentMinUp", 0) * 60 + prefs.getInt("currentSecUp", 0);
        // A 90 second exercise with 30 seconds gone shows "01:00" counting down and "00:30"
        // counting up; a duration of -12 shows "12 times".
        if (duration <= 0)
            timeText.setText(-duration + " times");
        else
            timeText.setText(DateUtils.formatElapsedTime(prefs.getBoolean("changeTime", false) ? elapsed : duration - elapsed));
    }

    public void startTimer() {
        // Written first, so the overlay can later tell the workout is running.
        BooleanPrefs.saveBoolean(prefs, "isPlaying", true);
        playPauseButton.setImageResource(R.drawable.pausemode);
        // serviceBound keeps a second start from starting ForegroundService again, and
        // stopExerciseService clears it. The notification keeps the title of the exercise that was
        // current when play first started.
        if (!serviceBound) {
            Intent intent = new Intent(this, ForegroundService.class);
            intent.putExtra("walkingName", exercises.get(exerciseIndex).title);
            ContextCompat.startForegroundService(this, intent);
            serviceBound = true;
        }
        // A fresh Timer is made each time, since pauseTimer cancels the old one and a cancelled
        // java.util.Timer cannot be scheduled again.
        timer = new Timer();
        // Timer runs on its own thread, so each tick is handed to the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick already queued when pause ran still arrives here; the null check
                        // drops it, so the count does not move after pausing.
                        if (timer != null)
                            tick();
                    }
                });
            }
        }, 1000, 1000);
    }

    public void pauseTimer() {
        BooleanPrefs.saveBoolean(prefs, "isPlaying", false);
        playPauseButton.setImageResource(R.drawable.startvideomode);
        // Calling it while already paused only updates the pref and the icon.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Counts one second the way the overlay does: timeCount starts at 1, so an exercise of 30 s
     * ends on its 30th tick.
     */
    public void tick() {
        int timeCount = prefs.getInt("timeCount", 1);
        int currentSec = prefs.getInt("currentSecUp", 0) + 1;
        int currentMin = prefs.getInt("currentMinUp", 0);
        // Seconds roll over into minutes: a stored 59 becomes 60, which is saved as 0 with one
        // more minute.
        if (currentSec >= 60) {
            currentSec = 0;
            currentMin++;
        }
        PrefsUtil.saveInt(prefs, "currentSecUp", currentSec);
        PrefsUtil.saveInt(prefs, "currentMinUp", currentMin);
        PrefsUtil.saveInt(prefs, "timeCount", timeCount + 1);
        showTime();
        // timeCount is compared as it was before this tick's increment. Reaching the duration
        // moves to the next exercise, or ends the workout after the last one.
        if (timeCount >= exercises.get(exerciseIndex).duration) {
            if (exerciseIndex < exercises.size() - 1)
                onExerciseSelected();
            else
                endWorkout();
        }
    }

    /**
     * Moves one on from the stored position, as the overlay's next does; the sheet stores the row
     * before the one tapped. The new exercise waits for play unless it is a rest.
     */
    public void onExerciseSelected() {
        int position = prefs.getInt("currentExercisePosition", 0) + 1;
        // The extra row after the list (the locked workouts) leaves the workout where it was.
        if (position >= exercises.size()) {
            PrefsUtil.saveInt(prefs, "currentExercisePosition", exerciseIndex);
            return;
        }
        // Cancelling the Timer before the counters reset keeps a stale tick from counting toward
        // the new exercise.
        pauseTimer();
        resetProgress();
        // The stored position and exerciseIndex are set together, so showExercise and the overlay
        // agree.
        PrefsUtil.saveInt(prefs, "currentExercisePosition", position);
        exerciseIndex = position;
        showExercise();
        if (exercises.get(position).title.contains(getString(R.string.rest)))
            startTimer();
    }

    /**
     * The last exercise is over, here or in the overlay ("victory").
     */
    public void endWorkout() {
        // Cleared, so the next opening does not end the workout again at once.
        BooleanPrefs.saveBoolean(prefs, "victory", false);
        pauseTimer();
        stopExerciseService();
        // The counters reset, so a new start begins from the first exercise.
        resetProgress();
        titleText.setText(R.string.tts_session_end);
        timeText.setText("");
        playPauseButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    public void stopExerciseService() {
        stopService(new Intent(this, ForegroundService.class));
        serviceBound = false;
    }
}
