/*
 * Tests ExerciseMain, the timer-driven workout screen that keeps its progress in the "prefs.xml"
 * SharedPreferences under keys such as timeCount, currentSecUp, currentExercisePosition, isPlaying
 * and isPlayingService. fromDay builds the launching intent through PackActivity's start button,
 * and open records every controller so the @After hook can tear them all down. Timer ticks arrive
 * in real time, so idleUntil alternates sleeps with looper idles, and nextService scans the
 * started-services queue for one class. The tests cover counting down and moving on, the exercise
 * sheet, the back dialog, resuming from the overlay, and handing a running walk to
 * FloatingWidgetShowService.
 */
package walking.workout.weightloss.exercise_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.workout.Exercise;
import app.workout.WorkoutDay;
import exercise.sheet.ExerciseSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import walking.workout.weightloss.ForegroundService;
import walking.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.card_overlay_activity.FloatingWidgetShowService;
import walking.workout.weightloss.pack_activity.PackActivity;

@RunWith(RobolectricTestRunner.class)
public class WorkoutScreenTest {
    // A day of a 30 s walk, a 20 s rest and 12 lunges.
    static final String DAY = "Walk;%;30;%;v1;%;d1;%;0|^|Rest;%;20;%;v2;%;d2;%;0|^|Lunges;%;-12;%;v3;%;d3;%;0|^|";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the screen writes; tests read its keys and seed them before
     * opening a screen.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);
    /**
     * Every controller built, including the two in the last test, so none is left running after a
     * test.
     */
    private final ArrayList<ActivityController<ExerciseMain>> opened = new ArrayList<>();

    @After
    public void close() {
        // Takes each activity through the lifecycle in order, pause, then stop, then destroy.
        for (ActivityController<ExerciseMain> controller : opened)
            controller.pause().stop().destroy();
    }

    private ActivityController<ExerciseMain> open(Intent intent) {
        opened.add(Robolectric.buildActivity(ExerciseMain.class, intent).setup());
        return opened.get(opened.size() - 1);
    }

    /** The intent that PackActivity's start button opens the workout with, for a day of 2 rounds. */
    public static Intent fromDay(String exercises) {
        // The exercise string is parsed into the day's list, and the 2 rounds later appear as the
        // "loop" extra of the overlay intent.
        WorkoutDay day = new WorkoutDay("d1", false, false, "", "", "", "", new ArrayList<>(Exercise.parseExercises(exercises)), 2);
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, new Intent().putExtra("pack_extra", day)).setup().get();
        pack.findViewById(R.id.pack_start_button).performClick();
        // Returns the intent the click recorded; no ExerciseMain has been started yet.
        return shadowOf(pack).getNextStartedActivity();
    }

    /** Runs what the timers post until done holds (their ticks come in real time). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 passes of 20 ms, about six seconds of real time; idle() runs everything due
        // now without moving the looper clock.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check fails the test if the condition never held within the passes.
        assertTrue(done.getAsBoolean());
    }

    public static Intent nextService(Class<?> type) {
        // The shadow's queue is consumed as it is read: starts of other classes are dropped, and
        // null comes back once the queue is empty.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (intent.getComponent().getClassName().equals(type.getName()))
                return intent;
        return null;
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles after the click so the dialog handler's posted work has run before the test checks
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup sheetRows(ExerciseMain screen) {
        // Opens the exercise sheet with the list button and takes its recycler from the newest
        // dialog.
        screen.findViewById(R.id.listButton).performClick();
        ViewGroup recycler = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The row views sit two levels down, inside the first child of the recycler's first child.
        return (ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.textView3)).getText().toString();
    }

    // Job 1: the day's walk runs from the extras, counts down in the shared prefs and moves on by itself.
    @Test
    public void runsTheWalkFromItsExtras() throws InterruptedException {
        ExerciseMain screen = open(fromDay(DAY)).get();
        assertEquals("Walk", screen.titleText.getText().toString());
        assertEquals("00:30", screen.timeText.getText().toString());

        // Starting sets isPlaying and starts ForegroundService with the walk's name.
        screen.playPauseButton.performClick();
        assertTrue(prefs.getBoolean("isPlaying", false));
        assertEquals("Walk", nextService(ForegroundService.class).getStringExtra("walkingName"));
        // timeCount reaches 2 after the first tick, when the display shows 00:29 and currentSecUp
        // is 1.
        idleUntil(() -> prefs.getInt("timeCount", 1) == 2);
        assertEquals("00:29", screen.timeText.getText().toString());
        assertEquals(1, prefs.getInt("currentSecUp", 0));

        // The 30th tick ends the walk; the rest after it counts at once.
        prefs.edit().putInt("timeCount", 30).apply();
        // Seeding timeCount with 30 makes the next tick the last of the walk, so the screen moves
        // to index 1.
        idleUntil(() -> screen.exerciseIndex == 1);
        assertEquals("Rest", screen.titleText.getText().toString());
        assertEquals(1, prefs.getInt("currentExercisePosition", 0));
        assertEquals("00:20", screen.timeText.getText().toString());
        assertNotNull(screen.timer);

        // A second click pauses: the timer is cleared and isPlaying turns false.
        screen.playPauseButton.performClick();
        assertNull(screen.timer);
        assertFalse(prefs.getBoolean("isPlaying", true));
    }

    // Job 2: the sheet lists seconds, repetitions and the extra row, marks the current row, and a tap moves there.
    @Test
    public void sheetMovesTheWorkoutToTheTappedRow() {
        ExerciseMain screen = open(fromDay(DAY)).get();
        ViewGroup rows = sheetRows(screen);
        // Three exercises plus the locked-workouts row make four rows.
        assertEquals(4, rows.getChildCount());
        assertEquals("30 seconds", text(rows.getChildAt(0)));
        assertEquals("12 reps", text(rows.getChildAt(2)));
        // The number follows the day's rounds, 2 here, as 3 rounds give "3 more workouts" on the
        // day screen.
        assertEquals("2 more workouts with premium", text(rows.getChildAt(3)));
        // The current exercise's row has the current_exercise color; the others have exercise_row.
        assertEquals(app.getColor(R.color.current_exercise), ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
        assertEquals(app.getColor(R.color.exercise_row), ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());

        Dialog sheet = ShadowDialog.getLatestDialog();
        // Tapping row 2 closes the sheet, stores position 2, and shows Lunges as "12 times" with
        // the play button hidden.
        rows.getChildAt(2).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(2, prefs.getInt("currentExercisePosition", 0));
        assertEquals("Lunges", screen.titleText.getText().toString());
        assertEquals("12 times", screen.timeText.getText().toString());
        assertEquals(View.INVISIBLE, screen.playPauseButton.getVisibility());

        // The extra row (the locked workouts) leaves the workout where it was.
        sheetRows(screen).getChildAt(3).performClick();
        assertEquals(2, prefs.getInt("currentExercisePosition", 0));
        assertEquals("Lunges", screen.titleText.getText().toString());

        // A sheet that the system made anew (after a rotation) moves the workout as well.
        new ExerciseSheetDialog().show(screen.getSupportFragmentManager(), "exercises");
        ViewGroup recycler = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("Rest", screen.titleText.getText().toString());
    }

    // Job 3: back asks; Resume only closes the dialog, Stop ends the walk and resets the progress.
    @Test
    public void backAsksBeforeEndingTheWorkout() {
        ExerciseMain screen = open(fromDay(DAY)).get();
        // Started first so there is a running timer for the dialog to keep or end.
        screen.playPauseButton.performClick();
        screen.onBackPressed();
        assertEquals(app.getString(R.string.stop_workout_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative button, Resume, only closes the dialog; the timer is still there.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(screen.timer);

        // currentSecUp is seeded with 9 so its reset to 0 by Stop can be seen.
        prefs.edit().putInt("currentSecUp", 9).apply();
        screen.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertNull(screen.timer);
        assertFalse(screen.serviceBound);
        assertEquals(ForegroundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, prefs.getInt("currentSecUp", -1));
        assertFalse(prefs.getBoolean("isPlaying", true));
        // Opened from the day, not from the overlay, Stop finishes the walk without starting
        // another activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    // Handed back by the overlay, the screen goes on where the overlay was, and Stop opens SecondActivity.
    @Test
    public void fromTheOverlayItGoesOnAndStopOpensTheMainScreen() {
        // Seeds the prefs as the overlay leaves them: at Rest, position 1, five seconds up, with
        // the service flagged as playing.
        prefs.edit().putInt("currentExercisePosition", 1).putInt("currentSecUp", 5).putBoolean("isPlayingService", true).apply();
        ExerciseMain screen = open(fromDay(DAY).putExtra("fromwidget", true)).get();
        assertEquals("Rest", screen.titleText.getText().toString());
        // At least 5, since the timer resumes from the stored seconds and may already have ticked.
        assertTrue(prefs.getInt("currentSecUp", 0) >= 5);
        assertNotNull(screen.timer);

        screen.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        // Coming from the overlay, Stop opens SecondActivity, finishes the screen and resets the
        // position to 0.
        assertEquals(SecondActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(0, prefs.getInt("currentExercisePosition", -1));
    }

    // Job 4: the overlay permission is asked for first (request 7); leaving a running walk then hands it to the overlay.
    @Test
    public void leavingARunningWalkHandsItToTheOverlay() {
        ActivityController<ExerciseMain> controller = open(fromDay(DAY));
        // Opening first shows the overlay-permission dialog, whose positive button opens the
        // system setting.
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult setting = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The setting is opened for result with request code 7, the overlay-permission action and
        // the app's package as data.
        assertEquals(7, setting.requestCode);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", setting.intent.getAction());
        assertEquals("package:walking.workout.weightloss", setting.intent.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        controller.get().playPauseButton.performClick();
        // userLeaving stands for the user leaving the screen, which hands a running walk off once
        // the permission is granted.
        controller.userLeaving();
        Intent overlay = nextService(FloatingWidgetShowService.class);
        // The overlay gets the day's exercise string unchanged, the current position 0 and the 2
        // rounds as "loop".
        assertEquals(DAY, overlay.getStringExtra("exercises"));
        assertEquals(0, overlay.getIntExtra("currentExercisePosition", -1));
        assertEquals(2, overlay.getIntExtra("loop", 0));
        // Both play flags stay true so the overlay carries on playing.
        assertTrue(prefs.getBoolean("isPlaying", false) && prefs.getBoolean("isPlayingService", false));
        assertNull(controller.get().timer);
        // The screen drops its timer and finishes once the overlay has the walk.
        assertTrue(controller.get().isFinishing());
    }

    // Without the permission, or when paused, leaving keeps the workout here.
    @Test
    public void leavingWithoutPermissionOrPausedKeepsTheWorkoutHere() {
        ActivityController<ExerciseMain> running = open(fromDay(DAY));
        running.get().playPauseButton.performClick();
        // Without the overlay permission granted, leaving a running walk keeps its timer here.
        running.userLeaving();
        assertNotNull(running.get().timer);

        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<ExerciseMain> paused = open(fromDay(DAY));
        // With the permission but never started, leaving hands nothing off.
        paused.userLeaving();
        // The started-services queue holds the starts from both screens, so null here shows
        // neither one started the overlay.
        assertNull(nextService(FloatingWidgetShowService.class));
        assertFalse(running.get().isFinishing() || paused.get().isFinishing());
    }
}
