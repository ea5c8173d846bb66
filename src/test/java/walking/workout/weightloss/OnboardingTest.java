/*
 * Exercises the onboarding and premium web page activity, MainActivity, chiefly by feeding links
 * straight into its webViewClient and checking the pages loaded, activities started, dialogs shown
 * and prefs written; it also covers the privacy and terms screen and the fetching of premium ids
 * and home images. Billing is observed through static lists and the launched field on f_2, which
 * setUp empties; tests add products and then read what was launched. Because static state outlives
 * a test, setUp also clears MainActivity.fromOverlay. Network answers come from a loopback
 * HttpServer in one test and from the KeptJournalRequests shadow in another.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.TextView;

import app.workout.HomeImagesHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import app.workout.PremiumDialog;
import c2.f_2;
import c2.j_2;
import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The premium link whose payload the tests expect to start billing for the six-month product.
     */
    static final String SIX = "http://app-host.example/premium/%7B%22iap%22%3A%226month%22%7D";
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same private "prefs.xml" store the app writes.
        prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Resetting static state here keeps one test's launches and purchases from leaking into
        // the next.
        MainActivity.fromOverlay = false;
        f_2.products.clear();
        f_2.inappPurchases.clear();
        f_2.subsPurchases.clear();
        f_2.acknowledged.clear();
        f_2.launched = null;
        // Granted for every test so notification posting never depends on test order.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Idles after the click so work the button posts has run before the caller asserts.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the full create-start-resume lifecycle but does not idle the looper afterwards.
     */
    static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Null when the view has loaded nothing, which the appOpened check at the end of
     * entryExtrasChooseThePage relies on.
     */
    static String url(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Reads the first entry of whatever f_2.launched holds; it throws NullPointerException when
     * nothing was launched, so call it only where a launch is expected.
     */
    static String launchedId() {
        return f_2.launched.a.get(0).a.c;
    }

    /**
     * Registers a product with a free one-week trial entry and a ₹1,999 six-month base entry; P1W
     * and P6M are ISO-8601 periods.
     */
    static void sixMonthProduct(String id) {
        f_2.products.add(new j_2(id, null, List.of(new j_2.c_2("trial", new j_2.e_2("Free", 0, "P1W")),
                new j_2.c_2("base", new j_2.e_2("₹1,999", 1999000000L, "P6M")))));
    }

    @Test
    public void firstLaunchShowsOnboardingAndBackAfterSlideSixSkips() {
        // An intent without extras, with appOpened unset, loads the onboarding page.
        MainActivity a = launch(new Intent());
        String page = url(a.webView);
        assertTrue(page, page.startsWith("file:///android_asset/weight.html?appname=Walking Workout&country="));
        assertTrue(page, page.endsWith("&pageType=onboarding"));
        // With two history entries, back steps the web view back once and leaves appOpened false.
        shadowOf(a.webView).pushEntryToHistory(page);
        shadowOf(a.webView).pushEntryToHistory(page + "#slide2");
        a.onBackPressed();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertFalse(prefs.getBoolean("appOpened", false));

        // Once a page with #slide6 has finished, back no longer steps the history (the count stays
        // 1); it sets appOpened and runs the page's handleSkip('back') script.
        a.webViewClient.onPageFinished(a.webView, page + "#slide6");
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertTrue(prefs.getBoolean("appOpened", false));
        assertEquals("javascript:handleSkip('back')", url(a.webView));
    }

    @Test
    public void pageLinksReachTheirActions() {
        MainActivity a = launch(new Intent());
        PremiumWebViewClient c = a.webViewClient;
        c.shouldOverrideUrlLoading(a.webView, "http://app-host.example/privacy");
        // The privacy link starts PrivacyAndTerms, and building that activity from the popped
        // intent shows it loads the privacy page.
        PrivacyAndTerms terms = Robolectric.buildActivity(PrivacyAndTerms.class, next()).setup().get();
        assertTrue(url(terms.findViewById(R.id.webView)).startsWith("http://legal-pages.example/wellness/privacy.php?appname="));
        c.shouldOverrideUrlLoading(a.webView, "http://app-host.example/changePref/%7B%22goal%22%3A%22fit%22%7D");
        // The changePref payload is decoded and passed on as personData.
        assertEquals("{\"goal\":\"fit\"}", next().getStringExtra("personData"));
        c.shouldOverrideUrlLoading(a.webView, "https://legal-pages.example/wellness/subscription-terms.php");
        // Subscription terms open outside the app as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        c.shouldOverrideUrlLoading(a.webView, "http://app-host.example/vibrate");
        // The vibrate link vibrates for 100 ms.
        assertEquals(100, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        c.shouldOverrideUrlLoading(a.webView, "https://example.org/page");
        // Links matching no route load in the same web view.
        assertEquals("https://example.org/page", url(a.webView));

        sixMonthProduct("6month_premium_ios4");
        c.shouldOverrideUrlLoading(a.webView, SIX);
        // The purchase link launches billing with the registered six-month id.
        assertEquals("6month_premium_ios4", launchedId());

        c.shouldOverrideUrlLoading(a.webView, "http://app-host.example/skip");
        // skip marks the app as opened and moves on to the main screen, while frompremiumBack
        // finishes this activity.
        assertTrue(prefs.getBoolean("appOpened", false));
        assertEquals(SecondActivity.class.getName(), next().getComponent().getClassName());
        c.shouldOverrideUrlLoading(a.webView, "http://app-host.example/frompremiumBack");
        assertTrue(a.isFinishing());
    }

    @Test
    public void premiumPopShowsThePriceAndItsButtonsBuyOrLeave() {
        MainActivity a = launch(new Intent());
        // The premiumpop link shows a PremiumDialog, here before any price is cached, reading
        // "₹1999".
        a.webViewClient.shouldOverrideUrlLoading(a.webView, "http://app-host.example/premiumpop");
        PremiumDialog d = (PremiumDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start your free trial, then ₹1999 / 6 months.", ((TextView) d.findViewById(R.id.subDescription)).getText().toString());
        sixMonthProduct("6month_premium_ios4");
        // Subscribe dismisses the dialog and launches the registered six-month product.
        d.findViewById(R.id.subscribe).performClick();
        assertFalse(d.isShowing());
        assertEquals("6month_premium_ios4", launchedId());

        // With a cached "6month" value, the part before the "b;b" separator becomes the displayed
        // price, as the next check shows.
        prefs.edit().putString("6month", "₹1,999b;b1999000000").apply();
        a.webViewClient.shouldOverrideUrlLoading(a.webView, "http://app-host.example/premiumpop");
        d = (PremiumDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start your free trial, then ₹1,999 / 6 months.", ((TextView) d.findViewById(R.id.subDescription)).getText().toString());
        TextView cancel = d.findViewById(R.id.canclePremiumDialog);
        assertEquals("Continue", cancel.getText().toString());
        // The cancel button, labelled Continue, marks the app as opened, starts a screen with
        // target "none" and finishes.
        cancel.performClick();
        assertTrue(prefs.getBoolean("appOpened", false));
        assertEquals("none", next().getStringExtra("target"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void heldSubscriptionWarnsBeforeTheOtherIsBought() {
        MainActivity a = launch(new Intent());
        // Holding the monthly plan makes the six-month link raise a warning first; billing
        // launches only after its positive button.
        prefs.edit().putBoolean("monthlySubscribed", true).apply();
        sixMonthProduct("6month_premium_ios4");
        a.webViewClient.shouldOverrideUrlLoading(a.webView, SIX);
        assertNull(f_2.launched);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("6month_premium_ios4", launchedId());
    }

    @Test
    public void termsOfflineAsksToRetryUntilOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved so it can be restored after being cleared to simulate
        // being offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PrivacyAndTerms terms = Robolectric.buildActivity(PrivacyAndTerms.class,
                new Intent(app, PrivacyAndTerms.class).putExtra("termsofuse", "termsofuse")).setup().get();
        // Offline, the screen shows a dialog on creation and loads nothing.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(url(terms.findViewById(R.id.webView)));
        // Retrying while still offline raises a fresh dialog rather than loading.
        click(first, AlertDialog.BUTTON_POSITIVE);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second != first);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Retrying once online loads the terms page, and the negative button then finishes the
        // screen.
        click(second, AlertDialog.BUTTON_POSITIVE);
        assertTrue(url(terms.findViewById(R.id.webView)).startsWith("http://legal-pages.example/wellness/terms.php"));
        click(second, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void entryExtrasChooseThePage() {
        // Each entry extra picks its own page: the premium slide, the notification page or the
        // ribson page.
        assertTrue(url(launch(new Intent().putExtra("fromCardView", "fromCardView")).webView).endsWith("&pageType=premium#slide6"));
        assertTrue(url(launch(new Intent().putExtra("fromCardView", "fromCardNotifyPremium")).webView)
                .startsWith("file:///android_asset/premium_notification.html?appname=Walking Workout&country="));
        assertTrue(url(launch(new Intent().putExtra("fromCardView", "fromCardRibson")).webView)
                .startsWith("file:///android_asset/premiumribson.html?appname=Walking Workout&country="));

        Bundle args = new Bundle();
        args.putString("url", "https://links.example/page");
        args.putBoolean("params", true);
        // With params true, the app's query string is appended to the given URL; with false the
        // URL is loaded unchanged.
        assertTrue(url(launch(new Intent().putExtra("fragment", "webview").putExtra("args", args)).webView)
                .startsWith("https://links.example/page?appname=Walking Workout&country="));
        args.putBoolean("params", false);
        assertEquals("https://links.example/page", url(launch(new Intent().putExtra("fragment", "webview").putExtra("args", args)).webView));

        // the overlay's purchase itself: BillingTest
        assertTrue(url(launch(new Intent().putExtra("fromOverlayPage", "fromOverlayPage")).webView).endsWith("#slide6"));
        // Entering from the overlay page also sets the static fromOverlay flag, which setUp clears
        // again.
        assertTrue(MainActivity.fromOverlay);

        // None of these launches started another activity.
        assertNull(next());
        prefs.edit().putBoolean("appOpened", true).apply();
        // Once appOpened is set, nothing loads and the splash screen is started instead.
        assertNull(url(launch(new Intent()).webView));
        assertEquals(SplashScreen.class.getName(), next().getComponent().getClassName());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times 10 ms, idling between sleeps so results posted from background
        // threads run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void premiumIdsAndHomeImagesAreFetchedAndSaved() throws Exception {
        // The introductory set names only sixMonth; the saved prefs show missing introductory ids
        // falling back to the regular monthly and lifetime ids.
        String ids = "{\"premiumIds\":{\"sixMonth\":\"s6\",\"monthly\":\"m1\",\"lifetime\":\"l1\"},"
                + "\"premiumIdsIntroductory\":{\"sixMonth\":\"s6i\"},\"onboarding\":\"false\",\"indtroductory\":\"true\"}";
        // The /bad answer lacks monthly and lifetime ids; it must log an error and save none of
        // the keys.
        Map<String, String> bodies = Map.of("/bad", "{\"premiumIds\":{\"sixMonth\":\"s6\"},\"onboarding\":\"false\"}", "/ids", ids,
                "/journal", "{\"homeImages\":{\"create\":\"c\",\"waterTracker\":\"w.png\",\"walkingTimer\":\"t.png\",\"stepsTracker\":\"s.png\"}}");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Bodies are looked up by request path; a path not in the map has no body and throws
            // in the handler.
            byte[] bytes = bodies.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Registers the lifetime product "l1", whose price is later stored as
        // "₹4,900||4900000000".
        f_2.products.add(new j_2("l1", new j_2.b_2("₹4,900", 4900000000L), null));
        MainActivity a = launch(new Intent());

        a.fetchPremiumIds(base + "/bad");
        // Waits for the error log under the tag thepremiumval, since a failed answer writes
        // nothing to wait on.
        await(() -> ShadowLog.getLogsForTag("thepremiumval").stream().anyMatch(l -> l.msg.startsWith("error val")));
        assertFalse(prefs.contains("premiumidJson") || prefs.contains("six_month_premiumId") || prefs.contains("onboardingskip"));

        a.fetchPremiumIds(base + "/ids");
        await(() -> prefs.contains("premiumidJson"));
        assertEquals(ids, prefs.getString("premiumidJson", ""));
        assertEquals("s6 m1 l1 s6i m1 l1", String.join(" ", List.of("six_month_premiumId", "monthly_premiumId", "lifeTime_premiumId",
                "six_month_premiumId_intro", "monthly_premiumId_intro", "lifeTime_premiumId_intro").stream().map(k -> prefs.getString(k, "")).toList()));
        // "onboarding" set to "false" turns onboardingskip on, and "indtroductory" set to "true"
        // sets showindtroductory.
        assertTrue(prefs.getBoolean("onboardingskip", false) && prefs.getBoolean("showindtroductory", false));
        assertEquals("₹4,900||4900000000", prefs.getString("lifetime", ""));

        // HomeImagesHandler stores waterTracker under its own name, walkingTimer as walkingTimerBg
        // and stepsTracker as stepsTrackerBg.
        new AsyncHttpClient().get(a, base + "/journal", new HomeImagesHandler(a));
        await(() -> prefs.contains("waterTracker"));
        assertEquals("w.png t.png s.png", prefs.getString("waterTracker", "") + " " + prefs.getString("walkingTimerBg", "") + " " + prefs.getString("stepsTrackerBg", ""));
        server.stop(0);
    }

    @Test
    public void cachedIdsAreRefetchedOncePerDay() {
        // Formatted as dd-MMM-yyyy in the default locale, the same form the seeds are checked in.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        launch(new Intent());
        // A launch with no cached ids writes no seed.
        assertFalse(prefs.contains("PremiumIdSeed"));
        // With cached ids and an old seed, the next launch refetches and moves the seed to today.
        prefs.edit().putString("premiumidJson", "{}").putString("PremiumIdSeed", "01-Jan-2000").apply();
        launch(new Intent());
        assertEquals(today, prefs.getString("PremiumIdSeed", ""));
    }

    /** The app's journal requests, kept instead of sent: the journal's host can't be reached here. */
    @Implements(AsyncHttpClient.class)
    public static class KeptJournalRequests {
        /**
         * Static, so it outlives a single test; the test that uses it clears it first.
         */
        static final List<ResponseHandlerInterface> handlers = new ArrayList<>();

        @Implementation
        protected RequestHandle get(Context context, String url, ResponseHandlerInterface handler) {
            if (url.contains("/journal.php"))
                handlers.add(handler);
            return null;
        }
    }

    @Test
    @Config(shadows = KeptJournalRequests.class)
    public void journalIsFetchedOnceADayOnceAnAnswerIsKept() throws Exception {
        List<ResponseHandlerInterface> fetches = KeptJournalRequests.handlers;
        fetches.clear();
        launch(new Intent());
        ((AsyncHttpResponseHandler) fetches.get(0)).onSuccess(200, null, "{\"homeImages\":{\"create\":\"c\"}}".getBytes(StandardCharsets.UTF_8));
        launch(new Intent());
        launch(new Intent());
        // The three launches on the same day produce two requests in all.
        assertEquals(2, fetches.size());
        // Moving the seed to an old date makes the next launch request the journal again.
        prefs.edit().putString("JournalIdSeed", "01-Jan-2000").apply();
        launch(new Intent());
        assertEquals(3, fetches.size());
    }

    @Test
    public void changePageOpensAgainWithTheLastChoices() {
        // The change page sends the chosen preferences to the main screen, whose preferences card
        // reopens the change page with those choices and the #change anchor.
        MainActivity page = launch(new Intent().putExtra("changePrefs", "changePrefs"));
        page.webViewClient.shouldOverrideUrlLoading(page.webView, "http://app-host.example/changePref/%7B%22goal%22%3A%22fit%22%7D");
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class, next()).setup().get();
        main.bottomNav.findViewById(R.id.navigation_d).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.preferencesCard).performClick();
        assertTrue(url(launch(next()).webView).endsWith("&pageType=change&prefs={\"goal\":\"fit\"}#change"));
    }
}
