/*
 * Tests PackActivity's day screen and the video pieces it uses: ExerciseAdapter rows,
 * PlayerStateListener and VideoActivity. open builds the screen from a WorkoutDay extra, and
 * all/at/text search the whole decor view for every view with an id, so a row's view is the Nth
 * match in layout order. Watcher is added as an extra listener on a player view; it logs state,
 * second and video-id events and keeps the player so a test can call loadVideo as a press of play
 * would. The activity's currentPlayer and playbackSecond record the playing player and its second,
 * checked across pausing, the fullscreen round trip, row reuse and a video's end.
 */
package walking.workout.weightloss.pack_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.exercise.video.ExerciseAdapter;
import app.exercise.video.PlayerStateListener;
import app.exercise.video.VideoActivity;
import app.workout.Exercise;
import app.workout.WorkoutDay;
import listeners.YouTubePlayerListener;
import player.PlaybackQuality;
import player.PlaybackRate;
import player.PlayerError;
import player.PlayerState;
import player.YouTubePlayer;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_main.ExerciseMain;

@RunWith(RobolectricTestRunner.class)
public class DayViewTest {

    /** Watches a player view as its own listener; the player it gets stands for the user's play button. */
    static class Watcher implements YouTubePlayerListener {
        /**
         * Null until onReady, so each test idles the main looper before it uses the player.
         */
        YouTubePlayer player;
        /**
         * An ordered event log; tests compare either its last entry or the whole list.
         */
        final List<String> seen = new ArrayList<>();
        public void onReady(YouTubePlayer p) { player = p; }
        public void onStateChange(YouTubePlayer p, PlayerState state) { seen.add(state.name()); }
        public void onVideoDuration(YouTubePlayer p, float duration) { }
        public void onVideoLoadedFraction(YouTubePlayer p, float fraction) { }
        /**
         * Logged as "second " plus the float, as in "second 12.0".
         */
        public void onCurrentSecond(YouTubePlayer p, float second) { seen.add("second " + second); }
        public void onError(YouTubePlayer p, PlayerError error) { }
        public void onPlaybackQualityChange(YouTubePlayer p, PlaybackQuality quality) { }
        public void onPlaybackRateChange(YouTubePlayer p, PlaybackRate rate) { }
        public void onApiChange(YouTubePlayer p) { }
        public void onVideoId(YouTubePlayer p, String videoId) { seen.add("id " + videoId); }
    }

    /**
     * An instance field, so each test gets a fresh list, and clicks that change an exercise's
     * expanded flag or the extra exercise one test adds stay in that test. The first exercise has
     * a video and a description; the second has "null" for both and -12 for 12 reps.
     */
    final List<Exercise> exercises = new ArrayList<>(Arrays.asList(
            new Exercise("Warm up", 30, "abc123", false, "Walk slowly", 1),
            new Exercise("Squats", -12, "null", false, "null", 1)));

    /** Opens the day as PlanCardClickListener does. */
    ActivityController<PackActivity> open(List<Exercise> list, int rounds) {
        // rounds is the last argument; it shows as "N more workouts" and as the "loop" extra of
        // the workout intent.
        WorkoutDay day = new WorkoutDay("d1", false, true, "Easy start", "http://img.example/day1.png", "Day 1", "false", new ArrayList<>(list), rounds);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackActivity.class).putExtra("pack_extra", day);
        return Robolectric.buildActivity(PackActivity.class, intent).setup();
    }

    /**
     * Visits a view before its children, depth first, so matches come out in layout order.
     */
    static List<View> all(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), id, found);
        }
        return found;
    }

    static View at(Activity activity, int id, int row) {
        // Indexes matches of the id, so padding and extra rows count as rows too.
        return all(activity.getWindow().getDecorView(), id, new ArrayList<>()).get(row);
    }

    static String text(Activity activity, int id, int row) {
        return ((TextView) at(activity, id, row)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dayListsItsExercisesAndStartsTheWorkout() {
        PackActivity activity = open(exercises, 3).get();

        assertEquals("Warm up", text(activity, R.id.exercise_title, 0));
        assertEquals("30 seconds", text(activity, R.id.exercise_duration, 0));
        // A row whose exercise has a video shows the arrow; the "null"-video row hides it as
        // INVISIBLE.
        assertEquals(View.VISIBLE, at(activity, R.id.exercise_arrow_image, 0).getVisibility());
        assertEquals(View.GONE, at(activity, R.id.exercise_desc, 0).getVisibility());
        assertEquals("12 reps", text(activity, R.id.exercise_duration, 1));
        assertEquals(View.INVISIBLE, at(activity, R.id.exercise_arrow_image, 1).getVisibility());
        // The extra row, then padding rows up to seven.
        assertEquals("More workouts", text(activity, R.id.exercise_title, 2));
        // With 3 rounds, the extra row at index 2 reads "3 more workouts".
        assertEquals("3 more workouts with premium", text(activity, R.id.exercise_duration, 2));
        List<View> rows = all(activity.getWindow().getDecorView(), R.id.exercise_title, new ArrayList<>());
        // Two exercises, the extra row and four padding rows make seven title views.
        assertEquals(7, rows.size());
        // The seventh row's root, three parents up from its title, is hidden.
        assertEquals(View.INVISIBLE, ((View) rows.get(6).getParent().getParent().getParent()).getVisibility());

        activity.findViewById(R.id.pack_start_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseMain.class.getName(), started.getComponent().getClassName());
        // The exercises go out as one string and parse back equal to the list.
        assertEquals(exercises, Exercise.parseExercises(started.getStringExtra("exercises")));
        assertEquals(3, started.getIntExtra("loop", 0));
        assertEquals("http://img.example/day1.png", started.getStringExtra("imageUrl"));
    }

    @Test
    public void expandedRowCuesItsVideoAndKeepsThePlayingPlayer() {
        ActivityController<PackActivity> controller = open(exercises, 0);
        PackActivity activity = controller.get();
        // Expanding row 0 shows its description and its player view.
        at(activity, R.id.exercise_expand_button, 0).performClick();
        assertEquals(View.VISIBLE, at(activity, R.id.exercise_desc, 0).getVisibility());
        assertEquals("Walk slowly", text(activity, R.id.exercise_desc, 0));
        YouTubePlayerView playerView = (YouTubePlayerView) at(activity, R.id.youtube_player_view, 0);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        Watcher watcher = new Watcher();
        playerView.addYouTubePlayerListener(watcher);
        // Idling lets the player get ready and cue the row's video, logging its id and then
        // VIDEO_CUED.
        idle();
        assertTrue(watcher.seen.contains("id abc123"));
        assertTrue(watcher.seen.contains("VIDEO_CUED"));

        // Loading at 12 seconds makes the activity record this player as current and 12 as its
        // second.
        watcher.player.loadVideo("abc123", 12f);
        assertSame(watcher.player, activity.currentPlayer);
        assertEquals(12f, activity.playbackSecond, 0f);
        assertEquals("second 12.0", watcher.seen.get(watcher.seen.size() - 1));

        // Pausing the screen pauses the playing video and sets the activity's paused flag.
        controller.pause();
        assertTrue(activity.paused);
        assertEquals("PAUSED", watcher.seen.get(watcher.seen.size() - 1));
    }

    @Test
    public void fullscreenPlaysTheVideoFromTheSecondReachedAndHandsItBack() {
        PackActivity activity = open(exercises, 0).get();
        at(activity, R.id.exercise_expand_button, 0).performClick();
        YouTubePlayerView playerView = (YouTubePlayerView) at(activity, R.id.youtube_player_view, 0);
        Watcher watcher = new Watcher();
        playerView.addYouTubePlayerListener(watcher);
        idle();
        watcher.player.loadVideo("abc123", 42f);

        // Going fullscreen starts VideoActivity for a result rather than playing in the row.
        playerView.enterFullScreen();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), request.intent.getComponent().getClassName());

        Watcher fullscreen = new Watcher();
        VideoActivity video = watchVideo(request.intent, fullscreen);
        // The fullscreen player plays the same video straight away from the 42 seconds reached in
        // the row.
        assertEquals(Arrays.asList("id abc123", "PLAYING", "second 42.0"), fullscreen.seen);
        // Back finishes VideoActivity with RESULT_OK.
        video.onBackPressed();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());

        // Delivering that result sets the row's second back to 42.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        assertEquals(42f, activity.playbackSecond, 0f);
    }

    VideoActivity watchVideo(Intent intent, Watcher watcher) {
        // Only created at first, so the watcher is attached before start and resume and catches
        // the first events.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).create();
        VideoActivity video = controller.get();
        ((YouTubePlayerView) video.findViewById(R.id.youtube_player_view)).addYouTubePlayerListener(watcher);
        controller.start().resume().visible();
        return video;
    }

    @Test
    public void closedRowOrPausedScreenPausesItsVideoAndVideolessRowsDoNotOpen() {
        ActivityController<PackActivity> controller = open(exercises, 0);
        PackActivity activity = controller.get();
        // Row 1 has no video, so its expand button leaves it collapsed and its player hidden.
        at(activity, R.id.exercise_expand_button, 1).performClick();
        assertFalse(exercises.get(1).expanded);
        assertEquals(View.GONE, at(activity, R.id.youtube_player_view, 1).getVisibility());

        YouTubePlayerView playerView = (YouTubePlayerView) at(activity, R.id.youtube_player_view, 0);
        Watcher watcher = new Watcher();
        playerView.addYouTubePlayerListener(watcher);
        idle();
        // Row 0 was never expanded, so loading its video ends paused.
        watcher.player.loadVideo("abc123", 5f);
        assertEquals("PAUSED", watcher.seen.get(watcher.seen.size() - 1));

        // Once the screen is paused, even an expanded row's video ends paused when loaded.
        controller.pause();
        at(activity, R.id.exercise_expand_button, 0).performClick();
        assertEquals(View.VISIBLE, playerView.getVisibility());
        watcher.player.loadVideo("abc123", 5f);
        assertEquals("PAUSED", watcher.seen.get(watcher.seen.size() - 1));
    }

    @Test
    public void endedVideoClearsThePlayingPlayer() {
        PackActivity activity = open(exercises, 0).get();
        ExerciseAdapter adapter = (ExerciseAdapter) ((RecyclerView) activity.findViewById(R.id.pack_recycler)).getAdapter();
        // A holder made fresh by the adapter, not taken from the list on screen.
        ExerciseAdapter.ExerciseViewHolder holder = (ExerciseAdapter.ExerciseViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        PlayerStateListener listener = new PlayerStateListener(holder, adapter, exercises.get(0));
        // A player with no listeners of its own, fed to the listener by hand.
        YouTubePlayer player = new YouTubePlayer(new ArrayList<YouTubePlayerListener>());
        // A current-second report makes that player the activity's current one.
        listener.onCurrentSecond(player, 8f);
        assertSame(player, activity.currentPlayer);
        // ENDED clears both the current player and its second.
        listener.onStateChange(player, PlayerState.ENDED);
        assertNull(activity.currentPlayer);
        assertNull(activity.playbackSecond);
    }

    @Test
    public void reusedRowShowsAndPlaysOnlyItsNewExercise() {
        exercises.add(new Exercise("Lunges", 40, "xyz789", true, "Step forward", 1));
        PackActivity activity = open(exercises, 0).get();
        ExerciseAdapter adapter = (ExerciseAdapter) ((RecyclerView) activity.findViewById(R.id.pack_recycler)).getAdapter();
        ExerciseAdapter.ExerciseViewHolder holder = (ExerciseAdapter.ExerciseViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // As a scrolled list reuses a row: a padding row, then the first exercise, then the third.
        adapter.onBindViewHolder(holder, 6);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.rootView.getVisibility());

        Watcher watcher = new Watcher();
        holder.playerView.addYouTubePlayerListener(watcher);
        idle();
        watcher.player.loadVideo("xyz789", 3f);
        // Only the new video's events appear, cued and then playing from 3 seconds, with nothing
        // from the earlier binding.
        assertEquals(Arrays.asList("id xyz789", "VIDEO_CUED", "id xyz789", "PLAYING", "second 3.0"), watcher.seen);
        holder.playerView.enterFullScreen();
        assertEquals("xyz789", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("video_extra"));
        // Fullscreen starts exactly one VideoActivity, carrying the new id.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void shortDaysArePaddedToSevenRows() {
        PackActivity activity = open(exercises, 0).get();
        // One exercise with 0 rounds gives 1 row; with 2 rounds, 7 rows, padded to seven; eight
        // exercises with 4 rounds give 9, the eight plus the extra row.
        assertEquals(1, new ExerciseAdapter(activity, exercises.subList(0, 1), activity.getLifecycle(), 0).getItemCount());
        assertEquals(7, new ExerciseAdapter(activity, exercises.subList(0, 1), activity.getLifecycle(), 2).getItemCount());
        assertEquals(9, new ExerciseAdapter(activity, java.util.Collections.nCopies(8, exercises.get(0)), activity.getLifecycle(), 4).getItemCount());
    }

    @Test
    public void videoActivityTakesTheIdFromTheLink() {
        // A full watch link with extra parameters, a short link and a bare id must each yield the
        // bare id.
        String[][] links = {{"https://www.youtube.com/watch?v=abc123&t=5", "abc123"}, {"https://youtu.be/xyz789", "xyz789"}, {"abc123", "abc123"}};
        for (String[] link : links) {
            Watcher watcher = new Watcher();
            watchVideo(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video_extra", link[0]), watcher);
            // The first event of each player is the video id it loads.
            assertEquals("id " + link[1], watcher.seen.get(0));
        }
    }

    @Test
    public void videoActivityHandsTheSecondBackOnlyWhenTurnedUpright() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video_extra", "abc123").putExtra("duration_extra", 7f);
        // Started in landscape; a configuration change there keeps the activity open.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        controller.configurationChange();
        assertFalse(controller.get().isFinishing());
        // Turning upright finishes it and returns the 7 seconds from duration_extra in its result.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertTrue(controller.get().isFinishing());
        assertEquals(7f, shadowOf(controller.get()).getResultIntent().getFloatExtra("duration_extra", 0f), 0f);
    }
}
