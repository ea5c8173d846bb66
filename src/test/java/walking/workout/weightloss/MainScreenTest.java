package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);
    private HttpServer server;
    private volatile String splashJson = "{}";

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void splashRecordsChangeLogOpensMainScreenAndCloses() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("changeLogShown", false));
        splash.loadingThread.join();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        idleFor(1900);
        assertFalse(splash.isFinishing());
        idleFor(100);
        assertTrue(splash.isFinishing());

        SecondActivity main = Robolectric.buildActivity(SecondActivity.class, next).setup().get();
        idle();
        assertTrue(texts(main.findViewById(R.id.tab_content)).contains("Your plan"));
    }

    @Test
    public void refusedPermissionIsAskedAgainUntilGranted() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onRequestPermissionsResult(224, splash.permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idleFor(800);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(224, shadowOf(splash).getLastRequestedPermission().requestCode);

        ShadowAlertDialog.reset();
        shadowOf(app).grantPermissions(splash.permissions);
        splash.onRequestPermissionsResult(224, splash.permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(800);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabsSwitchAndBackReturnsHomeThenToLauncher() {
        SecondActivity main = start();
        ViewGroup tabs = main.findViewById(R.id.tab_content);
        main.bottomNav.findViewById(R.id.navigation_p).performClick();
        idle();
        assertTrue(main.currentFragment instanceof PlansFragment);
        assertNotNull(tabs.findViewById(R.id.fullRecyclerView));
        main.onBackPressed();
        idle();
        assertEquals(R.id.navigation_r, main.bottomNav.getSelectedItemId());
        assertSame(main.homeFragment, main.currentFragment);
        assertNotNull(tabs.findViewById(R.id.recyclerView));
        main.bottomNav.findViewById(R.id.navigation_d).performClick();
        idle();
        assertNotNull(tabs.findViewById(R.id.premiumCard));

        main.onBackPressed();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        main.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void createCachesPlansSchedulesRemindersAndSubscribesTopics() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        long before = System.currentTimeMillis();
        start();
        long after = System.currentTimeMillis();
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/data.json")), StandardCharsets.UTF_8),
                prefs.getString("jsonval", ""));
        assertTrue(FirebaseMessaging.c().j.subscribed.contains(app.getPackageName() + "_en"));

        // the walk reminder job waits until 06:00 tomorrow, the premium worker until the next 10:00
        long latency = app.getSystemService(JobScheduler.class).getPendingJob(1).getMinLatencyMillis();
        long six = at(6, 1);
        assertTrue(latency > six - after - 1000 && latency < six - before + 1000);
        long ten = at(10, 0) > before ? at(10, 0) : at(10, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        long earliest = (ten - after) / 60000 * 60000;
        long latest = (ten - before) / 60000 * 60000 + 60000;
        idleFor(earliest - 1000);
        assertEquals(0, shadowOf(notifications).size());
        idleFor(latest - earliest + 1000);
        assertEquals(1, shadowOf(notifications).size());

        // created again: the one-shot parts do not repeat
        prefs.edit().putString("jsonval", "").apply();
        app.getSystemService(JobScheduler.class).cancelAll();
        start();
        assertEquals("", prefs.getString("jsonval", ""));
        assertNull(app.getSystemService(JobScheduler.class).getPendingJob(1));
    }

    @Test
    public void offerScreenOnCountedOpensOneAndTwoPremiumPageOnEvenOpensFromFour() {
        prefs.edit().putBoolean("showindtroductory", true).apply();
        String[] expected = {PremiumOneTime.class.getName(), PremiumOneTime.class.getName(), null,
                MainActivity.class.getName(), null, MainActivity.class.getName()};
        for (String screen : expected) {
            start();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screen, next == null ? null : next.getComponent().getClassName());
        }
        assertEquals(6, prefs.getInt("appOpenedtime", 0));

        // a purchase stops both the counting and the prompts, even from the premium notification
        prefs.edit().putBoolean("sixMonthSubscribed", true).putInt("appOpenedtime", 1).apply();
        start(new Intent(app, SecondActivity.class).putExtra("fromCardView", "fromCardNotifyPremium"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, prefs.getInt("appOpenedtime", 0));

        prefs.edit().putBoolean("sixMonthSubscribed", false).putBoolean("showindtroductory", false).apply();
        start(new Intent(app, SecondActivity.class).putExtra("fromCardView", "fromCardNotifyPremium"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashMessageShowsWithItsImageAndItsActionFollowsTheUrl() throws Exception {
        SecondActivity main = start();
        splashJson = "{\"splashes\":[{\"message\":\"Walk more\",\"image\":\"IMG\",\"button\":\"Go\",\"type\":\"url\","
                + "\"url\":\"https://site.example/walk\"}]}";
        fetchSplash(main);
        waitFor(() -> main.dialog != null && main.dialog.isShowing());
        assertEquals("Walk more", ((TextView) main.dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("Go", ((TextView) main.dialog.findViewById(R.id.action)).getText().toString());

        main.dialog.findViewById(R.id.close).performClick();
        assertEquals("empty | Walk more", prefs.getString("messageSplash", ""));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://site.example/walk", view.getDataString());
        assertFalse(main.dialog.isShowing());
    }

    @Test
    public void splashPicksFirstUnseenOrUnlimitedMessageElseTheSingleSplash() throws Exception {
        SecondActivity main = start();
        prefs.edit().putString("messageSplash", "empty | Seen").apply();
        splashJson = "{\"showAds\":true,\"splashes\":[" + splash("Seen", "") + "," + splash("New", "") + "]}";
        assertEquals("New", shownMessage(main));
        assertTrue(prefs.getBoolean("showAds", false));

        splashJson = "{\"splashes\":[" + splash("Seen", ",\"unlimited\":\"true\"") + "," + splash("New", "") + "]}";
        assertEquals("Seen", shownMessage(main));
        assertFalse(prefs.getBoolean("showAds", true));

        splashJson = "{\"splash\":" + splash("Single", "") + "}";
        assertEquals("Single", shownMessage(main));
    }

    @Test
    public void splashStaysHiddenOffTheHomeTabOrOnceThePageWasPaused() throws Exception {
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
        SecondActivity main = controller.get();
        idle();
        splashJson = "{\"splashes\":[" + splash("Hello", "") + "]}";
        main.bottomNav.findViewById(R.id.navigation_p).performClick();
        fetchSplash(main);
        waitForImage(main);
        assertFalse(main.dialog.isShowing());

        main.bottomNav.findViewById(R.id.navigation_r).performClick();
        controller.pause();
        fetchSplash(main);
        waitForImage(main);
        assertFalse(main.dialog.isShowing());
    }

    @Test
    public void splashInAppActionOpensItsLinkDisplayOnlyRecordsAndCloseOnlyCancels() throws Exception {
        SecondActivity main = start();
        splashJson = "{\"splashes\":[{\"message\":\"Pro\",\"image\":\"IMG\",\"button\":\"Buy\",\"type\":\"inapp\","
                + "\"fragment\":\"sampleapp://app/buypremium\"}]}";
        assertEquals("Pro", shownMessage(main));
        main.dialog.findViewById(R.id.img).performClick();
        Intent premium = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
        assertFalse(main.dialog.isShowing());

        splashJson = "{\"splashes\":[" + splash("Tip", "") + "]}";
        assertEquals("Tip", shownMessage(main));
        main.dialog.findViewById(R.id.close).performClick();
        assertFalse(main.dialog.isShowing());
        assertEquals("empty | Pro | Tip", prefs.getString("messageSplash", ""));

        splashJson = "{\"splashes\":[" + splash("Later", "") + "]}";
        assertEquals("Later", shownMessage(main));
        main.dialog.findViewById(R.id.action_close).performClick();
        assertFalse(main.dialog.isShowing());
        assertEquals("empty | Pro | Tip", prefs.getString("messageSplash", ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void settingsCardsOpenTheirScreensAndToggleNotifications() {
        SecondActivity main = start();
        main.bottomNav.findViewById(R.id.navigation_d).performClick();
        idle();
        TextView status = main.findViewById(R.id.notificationStatus);
        assertEquals("ON", status.getText().toString());
        main.findViewById(R.id.notificationCard).performClick();
        assertEquals("OFF", status.getText().toString());
        assertFalse(prefs.getBoolean("notification", true));
        main.findViewById(R.id.notificationCard).performClick();
        assertEquals("ON", status.getText().toString());
        assertTrue(prefs.getBoolean("notification", false));

        assertEquals("fromCardView", click(main, R.id.premiumCard).getStringExtra("fromCardView"));
        assertEquals(StepCalculator.class.getName(), click(main, R.id.stepsCard).getComponent().getClassName());
        assertEquals("changePrefs", click(main, R.id.preferencesCard).getStringExtra("changePrefs"));
        assertEquals("privacy", click(main, R.id.privacyCard).getStringExtra("privacy"));
        assertEquals("termsofuse", click(main, R.id.termsCard).getStringExtra("termsofuse"));
        Intent share = click(main, R.id.shareCard).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        assertTrue(click(main, R.id.rateCard).getDataString().endsWith("details?id=" + app.getPackageName()));
        assertTrue(click(main, R.id.moreAppsCard).getDataString().contains("/developer?id="));
    }

    private static long at(int hour, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    private Intent click(SecondActivity main, int card) {
        main.findViewById(card).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String splash(String message, String extra) {
        return "{\"message\":\"" + message + "\",\"image\":\"IMG\",\"button\":\"OK\",\"type\":\"display\"" + extra + "}";
    }

    private String shownMessage(SecondActivity main) throws Exception {
        fetchSplash(main);
        waitFor(() -> main.dialog != null && main.dialog.isShowing());
        return ((TextView) main.dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Points a splash fetch of the activity at a loopback server answering splashJson. */
    private void fetchSplash(SecondActivity main) throws Exception {
        if (server == null) {
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/splash", exchange -> send(exchange, splashJson.replace("IMG", base() + "/img.png").getBytes(StandardCharsets.UTF_8)));
            server.createContext("/img.png", exchange -> send(exchange, png));
            server.start();
        }
        if (main.dialog != null) {
            main.dialog.cancel();
            main.dialog = null;
        }
        SecondActivity.SplashFetchTask task = main.new SplashFetchTask();
        task.requestUrl = base() + "/splash";
        task.onPostExecute(null);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void waitForImage(SecondActivity main) throws Exception {
        waitFor(() -> main.dialog != null && ((ImageView) main.dialog.findViewById(R.id.img)).getDrawable() != null);
        idle();
    }

    private SecondActivity start() {
        return start(new Intent(app, SecondActivity.class));
    }

    private SecondActivity start(Intent intent) {
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
