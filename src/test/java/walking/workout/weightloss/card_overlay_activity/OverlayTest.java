/*
 * Tests the floating overlay service that carries a workout outside ExerciseMain: the hand-over
 * from the screen, its controls, window dragging and collapsing, the premium prompt, the countdown
 * and the end of the day. Helpers record every controller they build so @After destroys them,
 * which stops timers from ticking into later tests. State moves between screen, overlay and checks
 * through prefs.xml keys such as timeCount, currentExercisePosition, isPlaying and
 * isPlayingService. Timing is driven by idleUntil and shown, which advance the main looper.
 */
package walking.workout.weightloss.card_overlay_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static walking.workout.weightloss.exercise_main.WorkoutScreenTest.idleUntil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_main.ExerciseMain;
import walking.workout.weightloss.exercise_main.WorkoutScreenTest;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Three exercises, Walk, Rest and Stretch; the countdown test reads Stretch's second field,
     * 90, as seconds.
     */
    static final String DAY = "Walk;%;30;%;v1;%;d1;%;0|^|Rest;%;20;%;v2;%;d2;%;0|^|Stretch;%;90;%;v3;%;d3;%;0|^|";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);
    /**
     * Every service and screen built is kept here so close() can tear it down.
     */
    private final ArrayList<ServiceController<FloatingWidgetShowService>> started = new ArrayList<>();
    private final ArrayList<ActivityController<ExerciseMain>> opened = new ArrayList<>();

    @Before
    public void allowOverlay() {
        // Overlay drawing is allowed before each test so the service can show its window.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void close() {
        for (ServiceController<FloatingWidgetShowService> controller : started)
            controller.destroy();
        for (ActivityController<ExerciseMain> controller : opened)
            controller.pause().stop().destroy();
    }

    private ActivityController<ExerciseMain> open(Intent intent) {
        opened.add(Robolectric.buildActivity(ExerciseMain.class, intent).setup());
        return opened.get(opened.size() - 1);
    }

    private FloatingWidgetShowService overlay(Intent intent) {
        started.add(Robolectric.buildService(FloatingWidgetShowService.class, intent).create().startCommand(0, 1));
        return started.get(started.size() - 1).get();
    }

    private FloatingWidgetShowService overlayAt(int position) {
        // Starts the overlay directly at an exercise index, skipping the hand-over from
        // ExerciseMain.
        return overlay(new Intent().putExtra("exercises", DAY).putExtra("currentExercisePosition", position).putExtra("imageUrl", ""));
    }

    /** The overlay writes its labels a second after it changes them. */
    private static String shown(TextView text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text.getText().toString();
    }

    private Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Job 5: the walk left running in ExerciseMain goes on in the overlay: play/pause, next, and Resume hands it back.
    @Test
    public void overlayRunsTheHandedOverWalkAndResumeHandsItBack() throws InterruptedException {
        ActivityController<ExerciseMain> screen = open(WorkoutScreenTest.fromDay(DAY));
        screen.get().playPauseButton.performClick();
        // userLeaving is what makes the screen start the overlay service; nextService reads that
        // start intent.
        screen.userLeaving();
        FloatingWidgetShowService overlay = overlay(WorkoutScreenTest.nextService(FloatingWidgetShowService.class));
        // The screen stops playing once it hands over.
        assertFalse(prefs.getBoolean("isPlaying", true));
        // Waiting for timeCount to reach 2 shows that the overlay's own timer is ticking.
        idleUntil(() -> prefs.getInt("timeCount", 1) >= 2);
        assertEquals("Walk", shown(overlay.titleText));
        assertTrue(overlay.timeText.getText().toString().endsWith(" min"));

        overlay.playPauseButton.performClick();
        // Pausing drops the timer and records isPlayingService=false.
        assertNull(overlay.timer);
        assertFalse(prefs.getBoolean("isPlayingService", true));

        overlay.nextButton.performClick();
        assertEquals(1, prefs.getInt("currentExercisePosition", 0));
        assertEquals("Rest", shown(overlay.titleText));
        // Next moves to Rest and leaves the overlay playing, even though it was paused.
        assertTrue(overlay.playing);

        overlay.resumeButton.performClick();
        Intent back = nextActivity();
        assertTrue(back.getBooleanExtra("fromwidget", false));
        assertTrue(shadowOf(overlay).isStoppedBySelf());
        assertNull(overlay.timer);
        ExerciseMain resumed = open(back).get();
        assertEquals("Rest", resumed.titleText.getText().toString());
        // The resumed screen picks up at Rest with its own timer running.
        assertNotNull(resumed.timer);
    }

    // Job 5, the window: a drag moves it, the arrow collapses it, a tap expands it, open app and home leave.
    @Test
    public void overlayWindowDragsCollapsesExpandsAndLeaves() {
        FloatingWidgetShowService overlay = overlayAt(0);
        overlay.expandedView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay.expandedView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 140, 130, 0));
        // The window moves by the drag delta, 140 - 100 = 40 and 130 - 100 = 30.
        assertEquals(40, overlay.layoutParams.x);
        assertEquals(30, overlay.layoutParams.y);

        overlay.expandButton.performClick();
        assertEquals(View.VISIBLE, overlay.collapsedView.getVisibility());
        // A movement of 3 by 4 pixels between down and up counts as a tap, not a drag.
        overlay.collapsedView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        overlay.collapsedView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 53, 54, 0));
        assertEquals(View.VISIBLE, overlay.expandedView.getVisibility());
        assertEquals(View.GONE, overlay.collapsedView.getVisibility());

        overlay.openAppButton.performClick();
        assertEquals(DAY, nextActivity().getStringExtra("exercises"));
        overlay.homeButton.performClick();
        Intent home = nextActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("fromOverlayPage", home.getStringExtra("fromOverlayPage"));
    }

    // The premium prompt comes from the fifth tick only when nothing is bought; then the home button blinks.
    @Test
    public void premiumPromptOnlyWithoutPurchase() throws InterruptedException {
        prefs.edit().putBoolean("purchased", true).apply();
        FloatingWidgetShowService overlay = overlayAt(2);
        // tickCount 4 makes the next tick the fifth.
        overlay.tickCount = 4;
        overlay.playPauseButton.performClick();
        idleUntil(() -> prefs.getInt("timeCount", 1) >= 2);
        // With purchased set, that tick speaks nothing.
        assertFalse(overlay.ttsActive);

        prefs.edit().putBoolean("purchased", false).apply();
        // Once purchased is cleared, a later tick speaks wantToExit2 followed by premiumPop.
        idleUntil(() -> overlay.ttsActive);
        assertEquals(app.getString(R.string.wantToExit2) + " " + app.getString(R.string.premiumPop), shadowOf(overlay.tts).getLastSpokenText());
        // The home button blinks by following the changeVisibility pref, so the expected
        // visibility is read from that pref rather than fixed.
        assertEquals(prefs.getBoolean("changeVisibility", true) ? View.VISIBLE : View.INVISIBLE, overlay.homeButton.getVisibility());
    }

    // A tick at a minute's end stores 0 s of the next minute, and the countdown shows what is left of 90 s.
    @Test
    public void countdownAndMinuteRollover() throws InterruptedException {
        // Seeds the clock at second 59 with 60 seconds counted, on Stretch at index 2.
        prefs.edit().putInt("currentSecUp", 59).putInt("timeCount", 60).apply();
        FloatingWidgetShowService overlay = overlayAt(2);
        overlay.playPauseButton.performClick();
        idleUntil(() -> prefs.getInt("timeCount", 1) == 61);
        // Pausing right after the tick freezes the values before they are read.
        overlay.playPauseButton.performClick();
        assertEquals(0, prefs.getInt("currentSecUp", -1));
        assertEquals(1, prefs.getInt("currentMinUp", 0));
        assertEquals("0:31 min", shown(overlay.timeText));
    }

    // The end of the last exercise flags victory and hands back to ExerciseMain, which shows the end.
    @Test
    public void lastExerciseEndHandsBackTheVictory() throws InterruptedException {
        // Position 2 with timeCount 90 puts the last exercise at its full length. Both playing
        // flags make the service tick without a click, and purchased keeps the premium prompt out.
        prefs.edit().putInt("currentExercisePosition", 2).putInt("timeCount", 90).putBoolean("isPlaying", true)
                .putBoolean("isPlayingService", true).putBoolean("purchased", true).apply();
        FloatingWidgetShowService overlay = overlayAt(2);
        idleUntil(() -> prefs.getBoolean("victory", false));
        assertTrue(shadowOf(overlay).isStoppedBySelf());
        ExerciseMain end = open(nextActivity()).get();
        assertEquals(app.getString(R.string.tts_session_end), end.titleText.getText().toString());
        // Showing the end clears victory and resets the position to the first exercise, with no
        // timer left running.
        assertFalse(prefs.getBoolean("victory", true));
        assertEquals(0, prefs.getInt("currentExercisePosition", -1));
        assertNull(end.timer);
    }
}
