/*
 * Drives the app's reminder paths under Robolectric: the walk reminder job, the daily premium
 * offer, the one-time discount alarm, push messages and the workout foreground service. Each test
 * grants the notification permission where it expects a post and starts the component that
 * schedules or receives the work. It then runs that work by calling it directly, firing its alarm
 * or idling the main looper, and reads back what was posted. Every reminder is read as
 * notification id 1, so a later post replaces an earlier one, and cancelAll comes before a check
 * that expects silence or a fresh post. The prefs.xml file carries state both into and out of the
 * code under test.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.aravind.onetimepurchase.PremiumOneTime;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import walking.workout.weightloss.exercise_main.ExerciseMain;
import walking.workout.weightloss.one_time.OneTimeNotification;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * prefs.xml is the file the app's code reads and writes; tests seed keys in it to pick a
     * branch and read keys back to check outcomes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * Every reminder here is expected under id 1; this returns null while nothing is posted under
     * that id, which the quiet-path assertions rely on.
     */
    private Notification posted() {
        return shadowOf(manager).getNotification(1);
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private static Intent opens(Notification n) {
        // Reads the Intent wrapped in the content PendingIntent, which is what a tap would start,
        // without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private void allowNotifications() {
        // Without this grant the app posts nothing, as the permission test shows, so every test
        // that expects a post calls it first.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void walkReminderJobRunsFromItsScheduleAndCyclesFourRuns() {
        allowNotifications();
        // Setting up the main screen is what schedules job 1 with JobSchedulerService.
        Robolectric.buildActivity(SecondActivity.class).setup();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        assertEquals(JobSchedulerService.class.getName(), scheduler.getPendingJob(1).getService().getClassName());

        // The job is run by calling onStartJob directly rather than waiting for the scheduler to
        // fire it.
        JobSchedulerService job = Robolectric.buildService(JobSchedulerService.class).create().get();
        job.onStartJob(null);
        // One run bumps walkedCount to 1 and schedules follow-up job 107 to wait an hour, 60 * 60
        // * 1000 = 3,600,000 ms.
        assertEquals(1, prefs.getInt("walkedCount", 0));
        assertEquals(60 * 60 * 1000, scheduler.getPendingJob(107).getMinLatencyMillis());
        // A local reminder waits for no network.
        assertEquals(JobInfo.NETWORK_TYPE_NONE, scheduler.getPendingJob(1).getNetworkType());
        assertEquals(JobInfo.NETWORK_TYPE_NONE, scheduler.getPendingJob(107).getNetworkType());
        // The title is picked from four phrasings, so only membership in that set is asserted.
        assertTrue(title(posted()).matches("Time for a walk|Keep your streak going|A short walk helps|You have not walked today"));
        assertEquals(SecondActivity.class.getName(), opens(posted()).getComponent().getClassName());

        // Once walked, runs 1 and 2 stay quiet; run 3 clears "walked" and the cycle starts over.
        manager.cancelAll();
        prefs.edit().putBoolean("walked", true).apply();
        job.onStartJob(null);
        job.onStartJob(null);
        assertNull(posted());
        job.onStartJob(null);
        // The defaults -1 and true make these asserts fail if run 3 removed the keys instead of
        // writing 0 and false.
        assertEquals(0, prefs.getInt("walkedCount", -1));
        assertEquals(false, prefs.getBoolean("walked", true));
        // This fourth run, with walked now false, posts again.
        job.onStartJob(null);
        assertNotNull(posted());
    }

    private boolean hasOpaquePixel(int drawable) throws Exception {
        // Loads the source PNG behind a drawable id from src/main/res/drawable, relative to the
        // working directory, and reports whether any pixel has a nonzero alpha byte; getRGB
        // returns ARGB, so >>> 24 leaves only alpha. A fully transparent icon returns false.
        BufferedImage icon = ImageIO.read(new File("src/main/res/drawable/" + app.getResources().getResourceEntryName(drawable) + ".png"));
        for (int x = 0; x < icon.getWidth(); x++)
            for (int y = 0; y < icon.getHeight(); y++)
                if (icon.getRGB(x, y) >>> 24 != 0)
                    return true;
        return false;
    }

    @Test
    public void premiumOfferWorkerRunsFromWorkManagerEveryDay() throws Exception {
        allowNotifications();
        Robolectric.buildActivity(SecondActivity.class).setup();
        // Idling the main looper for 24 hours advances Robolectric's clock, so the daily work
        // falls due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        assertEquals(MainActivity.class.getName(), opens(posted()).getComponent().getClassName());
        // The offer is marked with fromCardView = fromCardNotifyPremium, unlike the push link's
        // value fromCardView.
        assertEquals("fromCardNotifyPremium", opens(posted()).getStringExtra("fromCardView"));
        assertTrue("the icon shows", hasOpaquePixel(posted().getSmallIcon().getResId()));

        manager.cancelAll();
        // Another 24 hours posts again, which shows the work repeats daily rather than running
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        assertNotNull(posted());
    }

    @Test
    public void premiumOfferIsNotPostedAfterAPurchase() {
        allowNotifications();
        // BillingManager records purchases in prefs.xml
        prefs.edit().putBoolean("purchased", true).apply();
        Robolectric.buildActivity(SecondActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        // With purchased set before setup, a full day passes without the offer.
        assertNull(posted());
    }

    @Test
    public void oneTimeOfferAlarmFromThePurchaseScreenPostsTheDiscount() throws Exception {
        allowNotifications();
        // showindtroductory makes the main screen open PremiumOneTime; the two prices feed the
        // discount, here 20 against 100 for 80% off.
        prefs.edit().putBoolean("showindtroductory", true)
                .putString("actualIntroprice", "20").putString("actualmonthprice", "100").apply();
        Robolectric.buildActivity(SecondActivity.class).setup();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(PremiumOneTime.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(PremiumOneTime.class, screen).setup();

        // Opening PremiumOneTime schedules the alarm; its PendingIntent is sent by hand instead of
        // advancing the clock.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        alarm.operation.send();
        // Idling delivers the broadcast on the main looper before prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first delivery only sets alarmring and posts nothing; the second, finding alarmring
        // set, posts the offer.
        assertTrue(prefs.getBoolean("alarmring", false));
        assertNull(posted());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Get premium with 80% off, today only.", text(posted()));
        // The default false makes a missing fromOneTimeNotifiacation extra fail the check.
        assertTrue(opens(posted()).getBooleanExtra("fromOneTimeNotifiacation", false));
    }

    @Test
    public void oneTimeOfferDiscountRulesAndConditions() {
        allowNotifications();
        // alarmring is set up front so each direct onReceive call takes the posting path rather
        // than the first-delivery path.
        prefs.edit().putBoolean("alarmring", true).apply();
        // Each row holds the intro price, the month price and the expected percent: 37 of 100
        // gives 63; 150 of 100 gives 50; equal prices and a zero intro price both give 84; 95 of
        // 100 gives 05, padded to two digits.
        String[][] cases = {{"37", "100", "63"}, {"150", "100", "50"}, {"100", "100", "84"}, {"0", "100", "84"}, {"95", "100", "05"}};
        for (String[] c : cases) {
            prefs.edit().putString("actualIntroprice", c[0]).putString("actualmonthprice", c[1]).apply();
            // Each call posts under id 1 and replaces the previous row's notification, so
            // text(posted()) always reads the current row.
            new OneTimeNotification().onReceive(app, new Intent());
            // Arrays.toString(c) names the failing row in the assertion message.
            assertEquals(Arrays.toString(c), "Get premium with " + c[2] + "% off, today only.", text(posted()));
        }
        manager.cancelAll();
        // After clearing, appOpenedtime 2 and then onTimeOfferViewed each keep onReceive from
        // posting; one null check covers both calls, since neither may post.
        prefs.edit().putInt("appOpenedtime", 2).apply();
        new OneTimeNotification().onReceive(app, new Intent());
        prefs.edit().putInt("appOpenedtime", 0).putBoolean("onTimeOfferViewed", true).apply();
        new OneTimeNotification().onReceive(app, new Intent());
        assertNull(posted());
    }

    private void push(Intent message) {
        // Delivers a message by starting the messaging service with an Intent whose extras the
        // service reads as the message fields.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private Notification push(String title, String image) throws InterruptedException {
        push(new Intent().putExtra("title", title).putExtra("body", "b").putExtra("link", "l").putExtra("image", image));
        // The image post arrives asynchronously, so this polls up to 500 times at 10 ms, about 5
        // s. It idles the main looper each round so the post can land, and returns null if nothing
        // appears.
        for (int i = 0; i < 500 && posted() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return posted();
    }

    /** Taps the notification: the main screen it opens starts, and the screen that follows is returned. */
    private Intent tap(Notification n) throws Exception {
        // Sending the content intent records a start of SecondActivity; setting that screen up
        // lets it route the extras on. The activity it starts next is what the link opened, or
        // null when it starts none.
        n.contentIntent.send();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(SecondActivity.class, main).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushMessagePostsANotificationWhoseTapFollowsItsLink() throws Exception {
        allowNotifications();
        // An earlier message's untapped notification gives way to the new message and its link.
        push(new Intent().putExtra("title", "Read").putExtra("body", "b").putExtra("link", "https://links.example/openurl/https://site.example/walk"));
        push(new Intent().putExtra("title", "New plan").putExtra("body", "Try it today").putExtra("link", "https://links.example/buypremium"));
        // Both pushes share id 1, so only the second message is left to tap.
        Notification n = posted();
        assertEquals("New plan", title(n));
        assertEquals("Try it today", text(n));
        Intent premium = tap(n);
        assertEquals(MainActivity.class.getName(), premium.getComponent().getClassName());
        // A buypremium link reaches MainActivity with fromCardView set to fromCardView, unlike the
        // premium worker's fromCardNotifyPremium.
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
    }

    @Test
    public void pushOpenUrlLinkShowsThePageInTheAppAndAPushWithoutALinkOpensOnlyTheMainScreen() throws Exception {
        allowNotifications();
        push(new Intent().putExtra("title", "Read").putExtra("body", "b").putExtra("link", "https://links.example/openurl/https://site.example/walk#noparams"));
        MainActivity page = Robolectric.buildActivity(MainActivity.class, tap(posted())).setup().get();
        // Everything after /openurl/, the fragment included, is loaded unchanged into
        // MainActivity's webView.
        assertEquals("https://site.example/walk#noparams", shadowOf(page.webView).getLastLoadedUrl());
        manager.cancelAll();
        push(new Intent().putExtra("title", "Hello").putExtra("body", "b"));
        // A push with no link still posts, but the tap stops at SecondActivity, so tap returns
        // null.
        assertNull(tap(posted()));
    }

    @Test
    public void pushImageIsShownBigAndAFailedLoadPostsThePlainNotification() throws Exception {
        allowNotifications();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the OS pick a free port; the real port is read back to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /img.png has a handler; HttpServer answers other paths with 404, which gives the
        // failed load below.
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Notification big = push("Pic", base + "/img.png");
            assertNotNull(big.extras.get(Notification.EXTRA_PICTURE));
            manager.cancelAll();
            Notification plain = push("Pic", base + "/missing.png");
            assertEquals("Pic", title(plain));
            assertNull(plain.extras.get(Notification.EXTRA_PICTURE));
        } finally {
            // The finally stops the server even when an assertion fails, so its thread and port do
            // not outlive the test.
            server.stop(0);
        }
    }

    @Test
    public void pushWithoutPermissionPostsNothingAndANewTokenIsLogged() throws Exception {
        // No permission is granted in this test, so the message posts nothing.
        push(new Intent().putExtra("title", "t").putExtra("body", "b").putExtra("link", "l"));
        assertNull(posted());
        // A start intent carrying a token extra is handled as a new token and logged under the tag
        // tokenval.
        push(new Intent().putExtra("token", "tok-1"));
        assertTrue(ShadowLog.getLogsForTag("tokenval").stream().anyMatch(l -> l.msg.equals("tok-1")));
    }

    @Test
    public void walkServiceGoesForegroundWithThePlanNameOpeningTheWorkout() {
        // categoryName in prefs is the plan name the service shows as the title.
        prefs.edit().putString("categoryName", "Morning walk").apply();
        // Exercise entries end in |^| and their fields are split by ;%;; the first field is the
        // name shown as the notification text.
        Intent day = new Intent(app, ExerciseMain.class).putExtra("exercises", "Brisk walk;%;30;%;v1;%;d1;%;0|^|").putExtra("imageUrl", "");
        ActivityController<ExerciseMain> screen = Robolectric.buildActivity(ExerciseMain.class, day).setup();
        // Play in ExerciseMain is what starts ForegroundService; the started intent is captured
        // and replayed below.
        screen.get().playPauseButton.performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The screen is destroyed first, so the notification is built with the workout screen
        // gone.
        screen.pause().stop().destroy();
        ForegroundService service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Morning walk", title(n));
        assertEquals("Brisk walk", text(n));
        assertEquals(ExerciseMain.class.getName(), opens(n).getComponent().getClassName());
    }
}
