/*
 * Drives ExerciseActivity and its ExercisePresenter as a user would: each test opens a day through
 * PackActivity's start button, replays the intent that click records into ExerciseActivity, and
 * reports a successful TextToSpeech init so announcements can begin. The presenter's timers tick
 * in real wall-clock time, so waitFor alternates Thread.sleep with main-looper idling until a
 * condition holds. Spoken text is read from the shadow speech engine, and foreground-service
 * starts and stops from the shadow application's queues. The controller field keeps the activity
 * under test so the @After hook can destroy it once each test ends.
 */
package walking.workout.weightloss.exercise_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kotlin.jvm.internal.Ref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.workout.Exercise;
import app.workout.WorkoutDay;
import exercise.ExercisePresenter;
import walking.workout.weightloss.CircularSeekBar;
import walking.workout.weightloss.ForegroundService;
import walking.workout.weightloss.R;
import walking.workout.weightloss.pack_activity.PackActivity;
import walking.workout.weightloss.play_pause_button.PlayPauseView;

@RunWith(RobolectricTestRunner.class)
public class VoiceWorkoutTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<ExerciseActivity> controller;

    @After
    public void stopTimers() {
        // Destroying the activity after every test is what this hook relies on to end a workout
        // whose timers would otherwise keep running in real time.
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * The second argument is the exercise length in seconds; the remaining arguments are the same
     * for every exercise these tests build.
     */
    static Exercise exercise(String title, long seconds) {
        return new Exercise(title, seconds, "v1", false, "desc", 1);
    }

    /** Opens a hero day as the plan cards do, starts its workout and lets the speech engine report back. */
    ExerciseActivity open(int rounds, Exercise... exercises) {
        // The exercises are copied into a fresh ArrayList, and rounds becomes the day's round
        // count.
        WorkoutDay day = new WorkoutDay("d1", true, true, "desc", "img", "Day 1", "false", new ArrayList<>(Arrays.asList(exercises)), rounds);
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, new Intent(app, PackActivity.class).putExtra("pack_extra", day)).setup().get();
        pack.findViewById(R.id.pack_start_button).performClick();
        // The click does not launch anything by itself; the shadow only records the intent, which
        // is checked and then handed to the ExerciseActivity controller.
        Intent intent = shadowOf(pack).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
        // Every MediaPlayer source reports a 100 ms duration with no preparation delay, so the
        // presenter's player can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ExerciseActivity activity = controller.get();
        // The shadow engine's captured init listener is called by hand with SUCCESS, so the
        // presenter sees a ready engine.
        shadowOf(activity.workoutController.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(1000);
        return activity;
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock and runs whatever falls due; real time does not
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the presenter's timers run in real time while the main looper runs what they post. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 40-second real-time cap; the two-round test alone needs several seconds of countdowns
        // and 1-second exercises.
        long end = System.currentTimeMillis() + 40000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" instead of looping forever when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets the real timer threads tick, and the idle then runs what they posted
            // to the main looper, 20 ms per pass.
            Thread.sleep(20);
            idle(20);
        }
    }

    static List<String> spoken(ExerciseActivity activity) {
        return shadowOf(activity.workoutController.tts).getSpokenTextList();
    }

    static String text(ExerciseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // After the click, 100 ms of looper time lets the dialog's handler and the work it posts
        // run.
        idle(100);
    }

    @Test
    public void runsTheDayAloudForItsRoundsAndEnds() throws Exception {
        // Two rounds of a 1-second Walk followed by a 1-second Rest.
        ExerciseActivity activity = open(2, exercise("Walk", 1), exercise("Rest", 1));
        assertEquals("Walk", text(activity, R.id.exercise_name_textview));
        assertEquals("Rest", text(activity, R.id.next_info_textview));
        CircularSeekBar bar = activity.findViewById(R.id.progressBar);
        // A one-element array so the lambda can record the highest progress seen across polls.
        float[] most = {0};

        activity.findViewById(R.id.play_pause_view).performClick();
        waitFor(() -> {
            // Progress is sampled on every poll because only the values seen while running show
            // that the bar filled.
            most[0] = Math.max(most[0], bar.progress);
            return activity.isFinishing();
        });

        List<String> count = Arrays.asList("3", "2", "1");
        List<String> expected = new ArrayList<>();
        // Each round expects 8 entries, an announcement plus 3-2-1 for Walk and for the break, so
        // two rounds and the closing phrase make 17 in this exact order.
        for (int round = 0; round < 2; round++) {
            expected.add("Starting exercise Walk in ");
            expected.addAll(count);
            expected.add("Break for 1 seconds starts in ");
            expected.addAll(count);
        }
        expected.add("Well done, the workout is over");
        assertEquals(expected, spoken(activity));
        // At some poll the bar must have gone past 90.
        assertTrue(most[0] > 90);
        assertEquals("This is the last exercise", text(activity, R.id.next_info_textview));
        assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.workoutController.player).getState());
    }

    @Test
    public void playPauseHoldsTheWorkoutAndTheWalkNotification() throws Exception {
        // A 60-second walk does not end while the test pauses and resumes it.
        ExerciseActivity activity = open(1, exercise("Walk", 60));
        ExercisePresenter presenter = activity.workoutController;
        PlayPauseView button = activity.findViewById(R.id.play_pause_view);

        button.performClick();
        // The first click starts ForegroundService with the exercise name as the walkingName
        // extra.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        assertEquals("Walk", started.getStringExtra("walkingName"));
        // Waits until the start countdown is spoken so the exercise ticks are running before the
        // pause.
        waitFor(() -> !presenter.speaking);

        button.performClick();
        idle(300);
        assertFalse(presenter.resumed);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(button.inactiveColor, button.color);
        // Ticks that stay the same over 100 ms of real time show the timer really stopped, not
        // just the button.
        int ticks = presenter.elapsedTicks;
        Thread.sleep(100);
        assertEquals(ticks, presenter.elapsedTicks);

        button.performClick();
        idle(300);
        assertEquals(button.activeColor, button.color);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waitFor(() -> !presenter.speaking);
        List<String> said = spoken(activity);
        // Only the last four entries are compared, because the start announcement was spoken
        // earlier.
        assertEquals(Arrays.asList("Continuing exercise Walk in ", "3", "2", "1"), said.subList(said.size() - 4, said.size()));
        // Resuming must make ticks advance past the value frozen during the pause.
        waitFor(() -> presenter.elapsedTicks > ticks);
    }

    @Test
    public void backAsksThenResumeGoesOnAndStopEnds() throws Exception {
        ExerciseActivity activity = open(1, exercise("Walk", 60));
        ExercisePresenter presenter = activity.workoutController;
        activity.findViewById(R.id.play_pause_view).performClick();
        waitFor(() -> !presenter.speaking);

        // Back both pauses the presenter and shows the confirmation dialog.
        activity.onBackPressed();
        assertFalse(presenter.resumed);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to stop the workout?", shadowOf(dialog).getMessage().toString());
        // The negative button resumes: the dialog closes and a "Continuing" announcement is
        // spoken.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(presenter.resumed);
        assertTrue(spoken(activity).contains("Continuing exercise Walk in "));

        while (shadowOf(app).getNextStoppedService() != null) { } // the pause stopped the notification
        activity.onBackPressed();
        // The positive button stops: the activity finishes and ForegroundService is stopped.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void resumingFromTheDialogDuringAnAnnouncementLetsItsCountdownGoOn() {
        ExerciseActivity activity = open(1, exercise("Walk", 60));
        // No waitFor here, so the start countdown is still being spoken when back is pressed.
        activity.findViewById(R.id.play_pause_view).performClick();
        // The timer object is kept to show that the resume below keeps this same countdown instead
        // of starting a new one.
        java.util.Timer countdown = activity.workoutController.countdownTimer;

        activity.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertFalse(spoken(activity).contains("Continuing exercise Walk in "));
        assertEquals(countdown, activity.workoutController.countdownTimer);
    }

    @Test
    public void theLastExerciseSetsUpTheNextRoundAndAResumeThereNamesIt() {
        Exercise rest = exercise("Rest", 60);
        ExerciseActivity activity = open(2, exercise("Walk", 60), rest);
        ExercisePresenter presenter = activity.workoutController;
        // Marks the workout as started and places it at index 1, the last of the two exercises,
        // without running any timers.
        presenter.started = true;
        presenter.currentIndex = 1;

        // Runs Rest's start task directly; being at the last exercise, it wraps the index to 0 and
        // lowers roundsLeft from 2 to 1.
        new ExercisePresenter.ExerciseStartTask(new Ref.IntRef(), presenter, rest).run();
        assertEquals(0, presenter.currentIndex);
        assertEquals(1, presenter.roundsLeft);
        idle(1000);
        // After one second of looper time the next-exercise text names Walk, the first exercise of
        // the coming round.
        assertEquals("Walk", text(activity, R.id.next_info_textview));

        presenter.resume();
        // Nothing was spoken before, so entry 0 is the resume announcement, and it names Rest, not
        // Walk, though the index already points at Walk.
        assertEquals("Continuing exercise Rest in ", spoken(activity).get(0));
    }

    @Test
    public void listedLanguagesHearTheResourcePromptsInTheirVoice() {
        // The default locale is set before opening, so the presenter's onInit picks French.
        Locale.setDefault(Locale.FRENCH);
        try {
            ExerciseActivity activity = open(1, exercise("Walk", 60));
            assertEquals(Locale.FRENCH, shadowOf(activity.workoutController.tts).getCurrentLanguage());
            activity.findViewById(R.id.play_pause_view).performClick();
            // With French, the first prompt is "Start the exercise" rather than the "Starting
            // exercise Walk in " phrase the English tests hear.
            assertEquals("Start the exercise", spoken(activity).get(0));
            Locale.setDefault(new Locale("es"));
            // A second onInit reads the default locale again and switches the engine to Spanish.
            activity.workoutController.onInit(TextToSpeech.SUCCESS);
            assertEquals(new Locale("es"), shadowOf(activity.workoutController.tts).getCurrentLanguage());
        } finally {
            // Restores US so later tests hear the English prompts.
            Locale.setDefault(Locale.US);
        }
    }
}
