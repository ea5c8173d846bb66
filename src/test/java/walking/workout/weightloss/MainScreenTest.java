/*
 * Drives the splash screen and the tabbed main screen through the Robolectric lifecycle and reads
 * the outcome from shared preferences, started-activity intents, dialogs, scheduled jobs and
 * posted notifications. Nearly every step follows one pattern: act, idle the paused main looper so
 * posted work runs, then pop the next started intent from the shadow application. Splash-message
 * tests fetch from a loopback HttpServer that answers with whatever splashJson holds at request
 * time, so each test assigns splashJson before calling fetchSplash. The server is created lazily
 * on the first fetch, reused for the rest of that test, and stopped after every test.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.workout.PlansFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Mode 0 is Context.MODE_PRIVATE; this "prefs.xml" file is the store most assertions read,
     * while the changelog flag is read from a separate file named after the package.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);
    /**
     * Null until the first fetchSplash of a test; after that it is shared by every later fetch in
     * the same test.
     */
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread rewrites it
     * between fetches.
     */
    private volatile String splashJson;

    @After
    public void stopServer() {
        // Tests that never fetch a splash never create a server, so there is nothing to stop.
        if (server != null) {
            // A zero delay stops at once without waiting for open exchanges, so teardown never
            // blocks.
            server.stop(0);
        }
    }

    @Test
    public void splashRecordsChangeLogOpensMainScreenAndCloses() throws Exception {
        // setup() runs create, start and resume, so the changelog flag asserted next must already
        // be written during creation.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("changeLogShown", false));
        // Joining the loading thread first guarantees the main-screen intent has been queued
        // before next() pops it.
        splash.loadingThread.join();
        Intent next = next();
        // Idling 1900 ms and then 100 ms more brackets the close: the splash must still be open at
        // 1.9 s of looper time and finishing by 2.0 s.
        idleFor(1900);
        assertFalse(splash.isFinishing());
        idleFor(100);
        assertTrue(splash.isFinishing());
        // Starting the popped intent as a SecondActivity and finding its plan card shows the
        // splash's intent led to the main screen.
        SecondActivity main = start(next);
        assertEquals("Your plan", text(main.findViewById(R.id.workout_card_title_text)));
    }

    @Test
    public void refusedPermissionIsAskedAgainUntilGranted() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A denied result shows a dialog after a delay; idling 800 ms lets that posted dialog
        // appear before its positive button is clicked.
        splash.onRequestPermissionsResult(224, splash.permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idleFor(800);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button asks again with the same request code the denial came back with.
        assertEquals(224, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Clearing the shadow's dialog record means the null check below sees only dialogs raised
        // by the granted result.
        ShadowAlertDialog.reset();
        // The grant is applied to the shadow as well, so the activity's own permission check
        // agrees with the result it is handed.
        shadowOf(app).grantPermissions(splash.permissions);
        splash.onRequestPermissionsResult(224, splash.permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(800);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabsSwitchAndBackReturnsHomeThenToLauncher() {
        // A null intent is a plain launch with no extras, which opens on the home tab.
        SecondActivity main = start(null);
        tab(main, R.id.navigation_p);
        assertTrue(main.currentFragment instanceof PlansFragment);
        assertNotNull(main.findViewById(R.id.fullRecyclerView));
        // Back from a non-home tab returns to the home tab (navigation_r) instead of leaving the
        // screen.
        main.onBackPressed();
        idle();
        assertEquals(R.id.navigation_r, main.bottomNav.getSelectedItemId());
        assertNotNull(main.findViewById(R.id.recyclerView));
        tab(main, R.id.navigation_d);
        main.onBackPressed();
        idle();
        assertEquals(main.homeFragment, main.currentFragment);
        // Returning home from the settings tab started no activity; only the next back, taken on
        // the home tab, sends the launcher intent.
        assertNull(next());
        main.onBackPressed();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void createCachesPlansSchedulesRemindersAndSubscribesTopics() throws Exception {
        // Granted up front so the premium notification asserted below can be posted on API levels
        // that require this permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // before and after bracket the creation instant, so every schedule check below allows for
        // not knowing exactly when it ran.
        long before = System.currentTimeMillis();
        start(null);
        long after = System.currentTimeMillis();
        // jsonval must equal the raw data.json file byte for byte, decoded as UTF-8.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/data.json")), StandardCharsets.UTF_8),
                prefs.getString("jsonval", ""));
        assertTrue(FirebaseMessaging.c().j.subscribed.contains(app.getPackageName() + "_en"));
        // the walk reminder job waits until 06:00 tomorrow, the premium worker until the next 10:00
        long latency = app.getSystemService(JobScheduler.class).getPendingJob(1).getMinLatencyMillis();
        // The job's delay must land within a second of 06:00 tomorrow as measured from either
        // bound; for a start at 21:00:00 that means about nine hours.
        assertTrue(latency > at(6, 1) - after - 1000 && latency < at(6, 1) - before + 1000);
        // Picks the next 10:00: today's if it is still ahead of before, otherwise tomorrow's; a
        // start at 09:30 gives today, one at 11:00 gives tomorrow.
        long ten = at(10, 0) > before ? at(10, 0) : at(10, 1);
        // The delay is truncated to whole minutes; for example 3,725,000 ms until ten becomes
        // 3,720,000, and nothing may be posted one second before that.
        long earliest = (ten - after) / 60000 * 60000;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        idleFor(earliest - 1000);
        assertEquals(0, shadowOf(notifications).size());
        // Advances from earliest to the minute-truncated delay measured from before, plus 61 s;
        // with both deltas at 3,725,000 ms that is 61,000 ms more, after which exactly one
        // notification must exist.
        idleFor((ten - before) / 60000 * 60000 + 61000 - earliest);
        assertEquals(1, shadowOf(notifications).size());

        // created again: the one-shot parts do not repeat
        prefs.edit().putString("jsonval", "").apply();
        // Clearing jsonval and cancelling every job means anything present after the second start
        // would have had to be written again.
        app.getSystemService(JobScheduler.class).cancelAll();
        start(null);
        assertEquals("", prefs.getString("jsonval", ""));
        assertNull(app.getSystemService(JobScheduler.class).getPendingJob(1));
    }

    @Test
    public void offerScreenOnCountedOpensOneAndTwoPremiumPageOnEvenOpensFromFour() {
        // Marks the introductory offer as available, which the offer screens below depend on.
        prefs.edit().putBoolean("showindtroductory", true).apply();
        // The expected screen for each successive open: the first two go to PremiumOneTime, the
        // third and fifth start nothing, the fourth and sixth open MainActivity; the open counter
        // persists in prefs across starts.
        Class<?>[] expected = {PremiumOneTime.class, PremiumOneTime.class, null, MainActivity.class, null, MainActivity.class};
        for (Class<?> screen : expected) {
            start(null);
            Intent next = next();
            // Compared by class name; null on either side means no activity was started on that
            // open.
            assertEquals(screen == null ? null : screen.getName(), next == null ? null : next.getComponent().getClassName());
        }
        // a purchase stops both the counting and the prompts, even from the premium notification
        Intent fromNotification = new Intent(app, SecondActivity.class).putExtra("fromCardView", "fromCardNotifyPremium");
        // Subscribed with the counter at 1: afterwards the counter is still 1 and nothing is
        // started, even though the notification extra is present.
        prefs.edit().putBoolean("sixMonthSubscribed", true).putInt("appOpenedtime", 1).apply();
        start(fromNotification);
        assertNull(next());
        assertEquals(1, prefs.getInt("appOpenedtime", 0));
        // Unsubscribed, with the introductory offer off, the notification extra alone still opens
        // MainActivity.
        prefs.edit().putBoolean("sixMonthSubscribed", false).putBoolean("showindtroductory", false).apply();
        start(fromNotification);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void splashMessageShowsWithItsImageAndItsActionFollowsTheUrlAnAppLinkInTheApp() throws Exception {
        SecondActivity main = start(null);
        // The same target reached directly and through the /openurl/ app-link form that wraps it.
        for (String url : new String[]{"https://site.example/walk", "https://links.example/openurl/https://site.example/walk"}) {
            // The message equals the URL so the shown text can be checked against it; IMG is
            // replaced by the server with its own image URL.
            splashJson = "{\"splashes\":[{\"message\":\"" + url + "\",\"image\":\"IMG\",\"button\":\"Go\",\"type\":\"url\",\"url\":\"" + url + "\"}]}";
            assertEquals(url, shownMessage(main));
            assertEquals("Go", text(main.dialog.findViewById(R.id.action)));
            main.dialog.findViewById(R.id.close).performClick();
            // Closing records the message in messageSplash, appended after a " | " separator.
            assertTrue(prefs.getString("messageSplash", "").endsWith(" | " + url));
            Intent opened = next();
            // Exactly one activity was started by the close.
            assertNull(next());
            assertFalse(main.dialog.isShowing());
            if (url.startsWith("https://site.example")) {
                assertEquals(url, opened.getDataString());
            } else {
                // the app link is opened in the app alone
                assertEquals("webview", opened.getStringExtra("fragment"));
                assertEquals("https://site.example/walk", opened.getBundleExtra("args").getString("url"));
            }
        }
    }

    @Test
    public void splashPicksFirstUnseenOrUnlimitedMessageElseTheSingleSplash() throws Exception {
        SecondActivity main = start(null);
        // Seeds the seen list in the same "empty | ..." form the action test below builds, so
        // "Seen" counts as already shown.
        prefs.edit().putString("messageSplash", "empty | Seen").apply();
        splashJson = "{\"showAds\":true,\"splashes\":[" + splash("Seen", "") + "," + splash("New", "") + "]}";
        assertEquals("New", shownMessage(main));
        // The top-level showAds flag is copied into prefs; when the answer omits it the stored
        // value becomes false, as the next check shows.
        assertTrue(prefs.getBoolean("showAds", false));
        // "unlimited" set to "true" makes an already-seen message eligible again, so the first
        // entry wins over the unseen one.
        splashJson = "{\"splashes\":[" + splash("Seen", ",\"unlimited\":\"true\"") + "," + splash("New", "") + "]}";
        assertEquals("Seen", shownMessage(main));
        assertFalse(prefs.getBoolean("showAds", true));
        // Without a "splashes" array, the single "splash" object is shown.
        splashJson = "{\"splash\":" + splash("Single", "") + "}";
        assertEquals("Single", shownMessage(main));
    }

    @Test
    public void splashActionsByTypeAndTheDialogStaysHiddenOffHomeOrOncePaused() throws Exception {
        // The controller is kept so the activity can be paused later in this test.
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
        SecondActivity main = controller.get();
        idle();
        splashJson = "{\"splashes\":[{\"message\":\"Pro\",\"image\":\"IMG\",\"button\":\"Buy\",\"type\":\"inapp\","
                + "\"fragment\":\"sampleapp://app/buypremium\"}]}";
        assertEquals("Pro", shownMessage(main));
        // For an "inapp" message whose fragment is the buypremium link, tapping the image opens
        // the premium page and dismisses the dialog.
        main.dialog.findViewById(R.id.img).performClick();
        assertEquals("fromCardView", next().getStringExtra("fromCardView"));
        assertFalse(main.dialog.isShowing());
        splashJson = "{\"splashes\":[" + splash("Tip", "") + "]}";
        assertEquals("Tip", shownMessage(main));
        main.dialog.findViewById(R.id.close).performClick();
        assertFalse(main.dialog.isShowing());
        splashJson = "{\"splashes\":[" + splash("Later", "") + "]}";
        assertEquals("Later", shownMessage(main));
        // action_close dismisses without recording, which is why "Later" is missing from the seen
        // list asserted next.
        main.dialog.findViewById(R.id.action_close).performClick();
        assertFalse(main.dialog.isShowing());
        assertEquals("empty | Pro | Tip", prefs.getString("messageSplash", ""));
        // Neither the close of "Tip" nor the action_close of "Later" started an activity.
        assertNull(next());

        // Off the home tab the dialog is still built and its image loaded, but it is never shown;
        // waiting on the drawable is used because isShowing never turns true.
        tab(main, R.id.navigation_p);
        fetchSplash(main);
        waitFor(() -> main.dialog != null && ((ImageView) main.dialog.findViewById(R.id.img)).getDrawable() != null);
        assertFalse(main.dialog.isShowing());
        tab(main, R.id.navigation_r);
        // A paused activity likewise keeps the loaded dialog hidden.
        controller.pause();
        fetchSplash(main);
        waitFor(() -> main.dialog != null && ((ImageView) main.dialog.findViewById(R.id.img)).getDrawable() != null);
        assertFalse(main.dialog.isShowing());
    }

    @Test
    public void openUrlLinkOpensTheWebPageWithItsCaption() {
        // The URL after /openurl/ is kept still encoded, while the title comes from the decoded
        // catdisplayname parameter, turning %20 into a space.
        Bundle args = webview(start(null), "cookbook://app/openurl/https://site.example/page?catdisplayname=Leg%20Day");
        assertEquals("https://site.example/page?catdisplayname=Leg%20Day", args.getString("url"));
        assertEquals("Leg Day", args.getString("title"));
        assertTrue(args.getBoolean("params"));
    }

    @Test
    public void eachLinkOpensItsTargetAndOthersOpenOutsideButNeverTheAppsScheme() {
        SecondActivity main = start(null);
        // A "#noparams" fragment turns params off, and the referralurl route sets the referal
        // flag.
        Bundle referral = webview(main, "http://links.example/referralurl/https://site.example/r#noparams");
        assertEquals("https://site.example/r#noparams", referral.getString("url"));
        assertTrue(referral.getBoolean("referal"));
        assertFalse(referral.getBoolean("params"));
        // Links given without a scheme are routed the same way.
        assertEquals("https://site.example/two", webview(main, "links.example/openurl2/https://site.example/two").getString("url"));
        assertTrue(webview(main, "links.example/feedback").getBoolean("feedback"));
        assertEquals("fromCardView", open(main, "links.example/buypremium").getStringExtra("fromCardView"));
        assertEquals("fromCardView", open(main, "links.example/premium").getStringExtra("fromCardView"));
        assertEquals("https://site.example/x", open(main, "links.example/openurlexternally/https://site.example/x").getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), open(main, "links.example/review").getDataString());
        assertTrue(open(main, "links.example/goback").hasCategory(Intent.CATEGORY_HOME));
        // A link matching no route is opened outside the app as a plain view of its data.
        assertEquals("https://elsewhere.example/page", open(main, "https://elsewhere.example/page").getDataString());
        main.openUrlExternally("cookbook://app/anything");
        assertNull(next());
    }

    @Test
    public void shareLinkSendsTheTextAfterTheAppKey() {
        SecondActivity main = start(null);
        // The text after the share key becomes EXTRA_TEXT, and the whatsapp key pins the intent to
        // that package.
        Intent whatsapp = open(main, "links.example/share/whatsapp/Walk with me");
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Walk with me", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // With no text after the key, nothing is started.
        assertNull(open(main, "links.example/share/whatsapp"));
        // any other key offers every text sender but the excluded ones
        for (String sender : new String[]{"com.example.translate", "com.example.mail"}) {
            // Registers two apps that answer ACTION_SEND with text/plain, so the chooser has
            // candidates to filter.
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = sender;
            info.activityInfo.name = sender + ".Send";
            info.nonLocalizedLabel = sender;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        Intent chooser = open(main, "links.example/share/all/Walk with me");
        // The chooser's main intent goes to the mail sender with the shared text, and no extra
        // initial intents are offered.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", mail.getComponent().getPackageName());
        assertEquals("Walk with me", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    public void settingsCardsOpenTheirScreensAndToggleNotifications() {
        SecondActivity main = start(null);
        tab(main, R.id.navigation_d);
        // Notifications show ON by default, and each card click flips both the label and the
        // "notification" pref.
        assertEquals("ON", text(main.findViewById(R.id.notificationStatus)));
        main.findViewById(R.id.notificationCard).performClick();
        assertEquals("OFF", text(main.findViewById(R.id.notificationStatus)));
        assertFalse(prefs.getBoolean("notification", true));
        main.findViewById(R.id.notificationCard).performClick();
        assertEquals("ON", text(main.findViewById(R.id.notificationStatus)));
        assertTrue(prefs.getBoolean("notification", false));

        // Each settings card is clicked once, and the intent it starts is checked by a
        // distinguishing extra, component or data.
        assertEquals("fromCardView", click(main, R.id.premiumCard).getStringExtra("fromCardView"));
        assertEquals(StepCalculator.class.getName(), click(main, R.id.stepsCard).getComponent().getClassName());
        assertEquals("changePrefs", click(main, R.id.preferencesCard).getStringExtra("changePrefs"));
        assertEquals("privacy", click(main, R.id.privacyCard).getStringExtra("privacy"));
        assertEquals("termsofuse", click(main, R.id.termsCard).getStringExtra("termsofuse"));
        Intent share = click(main, R.id.shareCard).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with the store id of this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        assertTrue(click(main, R.id.rateCard).getDataString().endsWith("details?id=" + app.getPackageName()));
        assertTrue(click(main, R.id.moreAppsCard).getDataString().contains("/developer?id="));
    }

    /**
     * Today's date at hour:00:00.000 in the default time zone, moved by days; Calendar rolls
     * months over, so at(6, 1) on 31 January gives 06:00 on 1 February.
     */
    private static long at(int hour, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the activity started by the click, or null if there was none.
     */
    private Intent click(SecondActivity main, int card) {
        main.findViewById(card).performClick();
        return next();
    }

    /**
     * Routes a link through the activity's own deep-link handler with an empty second argument and
     * returns the intent it started, if any.
     */
    private Intent open(SecondActivity main, String link) {
        main.handleDeepLink(link, "", main);
        return next();
    }

    /**
     * Asserts the link took the in-app web view route to MainActivity and returns the arguments
     * that route carries.
     */
    private Bundle webview(SecondActivity main, String link) {
        Intent intent = open(main, link);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("webview", intent.getStringExtra("fragment"));
        return intent.getBundleExtra("args");
    }

    /**
     * Builds one "display" splash entry; extra is inserted inside the object and so must begin
     * with a comma.
     */
    private static String splash(String message, String extra) {
        return "{\"message\":\"" + message + "\",\"image\":\"IMG\",\"button\":\"OK\",\"type\":\"display\"" + extra + "}";
    }

    /**
     * Fetches, waits until the new dialog is showing, and returns its message text.
     */
    private String shownMessage(SecondActivity main) throws Exception {
        fetchSplash(main);
        waitFor(() -> main.dialog != null && main.dialog.isShowing());
        return text(main.dialog.findViewById(R.id.message));
    }

    /** Runs a splash fetch of the activity against a loopback server answering splashJson. */
    private void fetchSplash(SecondActivity main) throws Exception {
        // Binding port 0 lets the system pick a free port; the launcher PNG is read once and
        // served for every image request.
        if (server == null) {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // IMG is replaced at request time, so each answer uses the current splashJson and the
            // bound port.
            server.createContext("/splash", exchange -> send(exchange, splashJson.replace("IMG", base() + "/img.png").getBytes(StandardCharsets.UTF_8)));
            server.createContext("/img.png", exchange -> send(exchange, png));
            server.start();
        }
        // The old dialog is cancelled and cleared so the waits that follow can only succeed on the
        // dialog from this fetch.
        if (main.dialog != null) {
            main.dialog.cancel();
            main.dialog = null;
        }
        // The inner task is built on this activity and onPostExecute is called directly with null;
        // the callers' waits show that the dialog loads from this call.
        SecondActivity.SplashFetchTask task = main.new SplashFetchTask();
        task.requestUrl = base() + "/splash";
        task.onPostExecute(null);
    }

    /**
     * Uses the port the server actually bound.
     */
    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Sends status 200 with the exact body length, then closes the exchange.
     */
    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * A null intent is a plain launch; idling after setup runs the work posted during creation.
     */
    private SecondActivity start(Intent intent) {
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Clicks the bottom-bar item's view and idles, so the fragment swap has finished before
     * assertions.
     */
    private static void tab(SecondActivity main, int item) {
        main.bottomNav.findViewById(item).performClick();
        idle();
    }

    /**
     * Each call pops one intent from the shadow's queue and returns null once the queue is empty.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Polls up to 500 times 20 ms, about ten seconds, idling the looper between sleeps so results
     * posted back by background loads can run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper's clock by millis and runs what falls due on the way.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
