/*
 * Drives the app's plan screens in Robolectric and checks what they leave in the shared
 * "prefs.xml" store and which activity they start. The plans-tab tests click through
 * SecondActivity's list. The loader tests inflate fragment_plans with a PlanLoader pointed at a
 * local HttpServer; serve() starts that server and the @After method stops it. The home-card tests
 * first write a running plan with startPlan() and then build a fresh SecondActivity, which reads
 * that plan when it starts. Background downloads are awaited with waitFor(), which polls while
 * idling the main looper so that their posted results reach the views.
 */
package app.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.pack_activity.PackActivity;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {
    private HttpServer server;
    /**
     * The server's handler threads fill this list while the test thread reads it, so it is a
     * copy-on-write list. It is never cleared, so within one test it keeps the queries from every
     * serve() call.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The store the app writes its plan state to; tests seed it before building an activity and
     * read it after clicks.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

    @After
    public void stopServer() {
        // Tests that never call serve() leave this null.
        if (server != null) {
            server.stop(0);
        }
    }

    // Job 1, cached path, and job 3: the plans tab lists data.json's "all" plans; a day opens PackActivity and
    // records the plan.
    @Test
    public void plansTabListsCachedPlansAndADayStartsThePlan() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Switching to the plans tab and idling lets the list bind its cards before they are
        // searched.
        activity.findViewById(R.id.navigation_p).performClick();
        idle();
        View brisk = dayCard(activity.findViewById(R.id.fullRecyclerView), "Brisk walk", "Brisk start");
        assertNotNull(find(activity.findViewById(R.id.fullRecyclerView), "Beginner walk"));

        brisk.performClick();
        // Brisk walk is the second card, so its position is 1; it has three days, and Brisk start
        // is its first day, so dateClicked is 0. Every getInt default below (50, 0, -1) differs
        // from the expected value, so a key the click never wrote fails the check.
        assertEquals("Brisk walk", prefs.getString("categoryName", ""));
        assertEquals(1, prefs.getInt("categoryPosition", 50));
        assertEquals(3, prefs.getInt("categorysize", 0));
        assertEquals(0, prefs.getInt("dateClicked", -1));
        assertEquals("all", prefs.getString("youorallworkout", ""));
        assertTrue(prefs.getBoolean("startPlan", false));
        // startDate must match today(0)'s "MM/dd/yyyy " pattern, trailing space included,
        // character for character.
        assertEquals(today(0), prefs.getString("startDate", ""));
        // openedDay pops the intent the click started; one click must yield exactly one
        // PackActivity intent.
        WorkoutDay day = openedDay(activity);
        assertEquals("Brisk start", day.name);
        assertEquals("Warm-up walk", day.exercises.get(0).title);

        // A card bound after another was created (as a scrolled list reuses cards) lists its own days.
        WorkoutCardAdapter adapter = (WorkoutCardAdapter) ((RecyclerView) activity.findViewById(R.id.fullRecyclerView)).getAdapter();
        // Two holders are created before the first one is bound to position 1, so finding
        // Intervals (a Brisk walk day) shows that the day list follows the bound position and not
        // the order in which holders were made.
        WorkoutCardHolder reused = (WorkoutCardHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(reused, 1);
        assertNotNull(find(reused.itemView.findViewById(R.id.item_recycler_view), "Intervals"));
    }

    // Job 1, no cache: the snackbar shows while the plans download; they are cached and listed. A failed
    // download only closes the snackbar.
    @Test
    public void withoutCacheDownloadsCachesAndListsPlans() throws Exception {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Removing the cache after setup sends load() down its download path; the 500 reply runs
        // the failure case before the success case.
        prefs.edit().remove("jsonval").apply();
        serve(500, "{}");
        View failed = load(activity, "all");
        assertNotNull(find(failed, "Downloading the content."));
        // waitFor gives the failed request up to about five seconds to close the snackbar; the
        // cache must still be empty afterwards.
        waitFor(() -> find(failed, "Downloading the content.") == null);
        assertEquals("", prefs.getString("jsonval", ""));

        // serve() restarts the server on a new port, and load() reads that port, so serve() must
        // come first.
        serve(200, plans("all", "Server walk", "Hill walk"));
        View root = load(activity, "all");
        assertNotNull(find(root, "Downloading the content."));
        waitFor(() -> find(root, "Hill walk") != null);
        assertNull(find(root, "Downloading the content."));
        assertTrue(prefs.getString("jsonval", "").contains("Server walk"));
        // requests.get(0) is the query of the first, failed download, because the list survives
        // the restart. apiUrl ends in "appname=", so the loader appends the app name and then
        // "&shrink".
        assertTrue(requests.get(0).endsWith("lang=en&appname=" + activity.getString(R.string.app_name) + "&shrink"));
    }

    // Job 1: with a cache the list shows it at once, and the server refreshes only the cache, once a day.
    @Test
    public void cachedPlansAreRefreshedOncePerDay() throws Exception {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // The old plan is put in the cache before loading, so the first load can only show it from
        // there.
        prefs.edit().putString("jsonval", plans("all", "Old walk")).remove("WorkoutSeed").apply();
        serve(200, plans("all", "New walk"));
        // "Old walk" is found as soon as load returns, with no waiting, so the cached list is
        // shown without the server.
        assertNotNull(find(load(activity, "all"), "Old walk"));
        // The background refresh replaces the cached JSON with the server's reply.
        waitFor(() -> prefs.getString("jsonval", "").contains("New walk"));

        assertNotNull(find(load(activity, "all"), "New walk"));
        // The sleep leaves time for a second request to arrive; a count of one shows that the
        // second load, on the same day, did not ask again.
        Thread.sleep(300);
        assertEquals(1, requests.size());
    }

    // Job 2: the home card shows today's day of the plan started from the plans tab and opens it; the day list
    // scrolls to the next day.
    @Test
    public void homeCardShowsTodaysDayOfTheStartedPlan() {
        // Brisk walk, second card, three days, day index 1, started today: the card should show
        // the plan's second day.
        startPlan("Brisk walk", 1, 3, 1, today(0));
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        idle();
        assertEquals("Intervals", ((TextView) activity.findViewById(R.id.workout_subtitle)).getText().toString());
        // Day index 1 comes before the third day, so it is unlocked.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lock_icon).getVisibility());
        activity.findViewById(R.id.workout_now_button).performClick();
        assertEquals("Intervals", openedDay(activity).name);

        // Advancing the clock 300 ms lets the delayed work, including the day list's scroll, run
        // before positions are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup days = activity.findViewById(R.id.item_recycler_view);
        HorizontalScrollView scroller = (HorizontalScrollView) days.getChildAt(0);
        // The day list holds a HorizontalScrollView whose single row has one child per day; child
        // 2 is the day after today's index 1.
        View next = ((ViewGroup) scroller.getChildAt(0)).getChildAt(2);
        assertTrue(scroller.getScrollX() > 0);
        // The next day must lie wholly inside the scrolled window: its left edge at or after
        // scrollX, and its right edge at or before scrollX plus the width.
        assertTrue(next.getLeft() >= scroller.getScrollX() && next.getRight() <= scroller.getScrollX() + scroller.getWidth());
    }

    // Job 2 rules: the day index wraps when it reaches categorysize; from the third day a day is locked
    // unless bought.
    @Test
    public void homeCardDayWrapsAndLocksFromTheThirdDay() {
        // dateClicked 1 plus two elapsed days gives 3, which equals categorysize 3. The card wraps
        // to the first day, and the app rewrites dateClicked to 0 and startDate to today.
        startPlan("Brisk walk", 1, 3, 1, today(-2));
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertEquals("Brisk start", ((TextView) activity.findViewById(R.id.workout_subtitle)).getText().toString());
        assertEquals(0, prefs.getInt("dateClicked", -1));
        assertEquals(today(0), prefs.getString("startDate", ""));
        // Coming back after more days than the plan has wraps too.
        startPlan("Brisk walk", 1, 3, 1, today(-4));
        activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertEquals("Brisk start", ((TextView) activity.findViewById(R.id.workout_subtitle)).getText().toString());
        assertEquals(today(0), prefs.getString("startDate", ""));

        // Day index 2 is the third day, the first one that locks.
        startPlan("Brisk walk", 1, 3, 2, today(0));
        activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lock_icon).getVisibility());
        // A locked card sends the user to MainActivity, tagged fromCardView, instead of to
        // PackActivity.
        activity.findViewById(R.id.main_card_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fromCardView", intent.getStringExtra("fromCardView"));

        // With sixMonthSubscribed set, the lock disappears and the third day, Long brisk walk,
        // opens.
        prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
        activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lock_icon).getVisibility());
        activity.findViewById(R.id.workout_now_button).performClick();
        assertEquals("Long brisk walk", openedDay(activity).name);
    }

    // Job 2 rules: days are counted by the calendar, also over a night when the clocks go forward.
    @Test
    public void homeCardCountsCalendarDaysOverAClockChange() {
        // TimeZone.setDefault changes the zone for the whole JVM, so the old zone is saved here
        // and restored in finally for later tests.
        TimeZone zone = TimeZone.getDefault();
        // Yesterday's date is read in UTC, and with a raw offset of 0 it names the same day in the
        // new zone. A day-of-week of 0 makes SimpleTimeZone treat that day as an exact day of the
        // month, so summer time starts there at 3,600,000 ms (01:00) and ends on the first of the
        // month three months later.
        Calendar yesterday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        yesterday.add(Calendar.DATE, -1);
        // Summer time began at 01:00 yesterday.
        TimeZone.setDefault(new SimpleTimeZone(0, "Summer", yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE), 0, 3_600_000,
                (yesterday.get(Calendar.MONTH) + 3) % 12, 1, 0, 3_600_000));
        try {
            // Calendar.getInstance now uses the summer zone; the start is two calendar days back,
            // formatted with the app's "MM/dd/yyyy " pattern.
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, -2);
            startPlan("Brisk walk", 1, 3, 0, new SimpleDateFormat("MM/dd/yyyy ").format(start.getTime()));
            SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
            // The span from the start date's midnight to now includes the 23-hour day, so elapsed
            // time can fall short of 48 hours (47.5 hours at 00:30). Only counting calendar dates
            // gives 0 + 2 = day index 2, Long brisk walk.
            assertEquals("Long brisk walk", ((TextView) activity.findViewById(R.id.workout_subtitle)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    // Job 3 rules: with another plan started a day asks first (No keeps the plan, Yes records the new one);
    // a locked day opens the premium page.
    @Test
    public void dayOfAnotherPlanAsksAndLockedDayOpensPremium() {
        // Beginner walk is already running, since yesterday, so any day of another plan must ask
        // first.
        startPlan("Beginner walk", 0, 4, 0, today(-1));
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        activity.findViewById(R.id.navigation_p).performClick();
        idle();
        View plans = activity.findViewById(R.id.fullRecyclerView);

        // Intervals is Brisk walk's second day; because a plan is running, this click must show a
        // dialog instead of opening the day.
        dayCard(plans, "Brisk walk", "Intervals").performClick();
        // BUTTON_NEGATIVE must leave every key as it was and start nothing.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Beginner walk", prefs.getString("categoryName", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());

        dayCard(plans, "Brisk walk", "Intervals").performClick();
        // After Yes the new plan is recorded from the clicked day, index 1, starting today, and
        // that day opens.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Brisk walk", prefs.getString("categoryName", ""));
        assertEquals(1, prefs.getInt("dateClicked", -1));
        assertEquals(today(0), prefs.getString("startDate", ""));
        assertEquals("Intervals", openedDay(activity).name);

        // With startPlan off no dialog is expected, so the click on the locked day goes straight
        // to MainActivity and leaves the recorded plan untouched.
        prefs.edit().putBoolean("startPlan", false).apply();
        dayCard(plans, "Beginner walk", "March and walk").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Brisk walk", prefs.getString("categoryName", ""));
    }

    /**
     * Writes the same keys the first test sees the plans tab record, so a freshly built
     * SecondActivity finds a running plan.
     */
    private void startPlan(String name, int position, int size, int dateClicked, String startDate) {
        prefs.edit().putString("categoryName", name).putInt("categoryPosition", position).putInt("categorysize", size)
                .putInt("dateClicked", dateClicked).putString("startDate", startDate).putBoolean("startPlan", true)
                .putString("youorallworkout", "all").apply();
    }

    /**
     * Shifts the current time by whole 24-hour spans and formats it with the app's trailing-space
     * pattern; for example, today(-2) is the date two days back.
     */
    private static String today(int days) {
        return new SimpleDateFormat("MM/dd/yyyy ").format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    private static WorkoutDay openedDay(SecondActivity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls need two started
        // activities.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackActivity.class.getName(), intent.getComponent().getClassName());
        // The opened day travels as a Serializable WorkoutDay under "pack_extra".
        return (WorkoutDay) intent.getSerializableExtra("pack_extra");
    }

    private static void answer(int button) {
        // Only the most recent dialog is checked, so answer() must follow the click that opened
        // it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling lets the button's dismissal run before isShowing is checked again.
        idle();
        assertFalse(dialog.isShowing());
    }

    /** The plans tab's layout, filled by a PlanLoader that downloads from the test's server. */
    private View load(SecondActivity activity, String type) {
        // With no parent, the inflated root is detached from the activity, so each call yields its
        // own view tree.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_plans, null);
        PlanLoader loader = new PlanLoader();
        // Needs serve() first: the port comes from the running server.
        loader.apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/plans?lang=en&appname=";
        loader.load(activity, type, root, true);
        return root;
    }

    private void serve(int status, String body) throws Exception {
        stopServer();
        // Port 0 lets the system choose a free port; every path gets the same status and body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The query is recorded before the reply, so by the time the reply's effect is
            // visible, the request is already listed.
            requests.add(exchange.getRequestURI().getQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent up front, so the UTF-8 body goes out with a fixed
            // length.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /** Plans of three one-walk days each, under type. */
    private static String plans(String type, String... names) {
        // For example, plans("all", "A") gives {"plans": {"all": [{"name": "A", "days": [...]}]}},
        // where each day has an _id from "1" to "3", a title from "Day 1" to "Day 3" and one
        // "Walk" exercise of duration 60. Names are inserted unescaped, so they must not contain
        // quotes.
        StringBuilder sb = new StringBuilder("{\"plans\": {\"" + type + "\": [");
        for (int p = 0; p < names.length; p++) {
            // A comma goes before every entry but the first, which keeps the JSON valid.
            sb.append(p > 0 ? "," : "").append("{\"name\": \"").append(names[p]).append("\", \"days\": [");
            for (int d = 1; d <= 3; d++) {
                sb.append(d > 1 ? "," : "").append("{\"_id\": \"").append(d).append("\", \"isHero\": false, \"listed\": true, \"title\": \"Day ")
                        .append(d).append("\", \"desc\": \"\", \"image\": \"\", \"loop\": 1, \"exercises\": [{\"title\": \"Walk\", ")
                        .append("\"desc\": \"\", \"duration\": 60, \"video\": \"null\", \"loop\": 1}]}");
            }
            sb.append("]}");
        }
        return sb.append("]}}").toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 polls 20 ms apart, about five seconds; each one idles the looper so results
        // posted by background threads reach the views.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The condition is checked once more after the loop, so one that is never met fails here.
        assertTrue(condition.getAsBoolean());
    }

    /** The day card titled day in the day list of the plan card titled plan. */
    private static View dayCard(View root, String plan, String day) {
        // The day title is searched only under the plan title's parent, so a day name shared by
        // several plans still resolves to this plan's card. The climb stops at the first ancestor
        // whose id is day_card. If either title is missing, find returns null and this line
        // throws.
        View card = find((View) find(root, plan).getParent(), day);
        while (card.getId() != R.id.day_card) {
            card = (View) card.getParent();
        }
        return card;
    }

    private static TextView find(View view, String text) {
        // Compares the whole text exactly and searches depth first in child order, returning the
        // first match or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
