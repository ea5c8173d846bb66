/*
 * Drives MainActivity's premium and onboarding page through its webViewClient and checks the prefs
 * flags, saved prices and next activity that billing leaves behind. Each test fills f_2's product
 * or purchase lists and then launches MainActivity with OnboardingTest.launch; tearDown empties
 * the purchase lists afterwards. buyAndRestore() runs one purchase followed by a relaunch that
 * must restore it. shown() runs the page's own setIAPValues in Rhino to check what the page
 * displays.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static walking.workout.weightloss.OnboardingTest.launch;
import static walking.workout.weightloss.OnboardingTest.url;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import c2.f_2;
import c2.i_2;
import c2.j_2;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import walking.workout.weightloss.exercise_main.ExerciseMain;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Reuses OnboardingTest's setup, so both test classes start from the same state.
        new OnboardingTest().setUp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** The store keeps no purchase a test recorded: later tests find billing unpaid. */
    @After
    public void tearDown() {
        f_2.inappPurchases.clear();
        f_2.subsPurchases.clear();
    }

    static Purchase purchase(String id, int state, boolean acknowledged) throws Exception {
        // Builds the JSON that Purchase parses: one product id, the given purchaseState, the token
        // "token-<id>" and the acknowledged flag. buyAndRestore checks acknowledgements by that
        // token.
        return new Purchase(new JSONObject().put("productIds", new JSONArray().put(id)).put("purchaseState", state)
                .put("purchaseToken", "token-" + id).put("acknowledged", acknowledged).toString());
    }

    String nextActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Pops the next started intent; returns null when none was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    String prices() {
        String saved = "";
        for (String key : List.of("lifetime", "monthly", "monthly_period", "6month", "6month_period", "6month_trial"))
            saved += prefs.getString(key, "-") + " ";
        // Because the store is cleared after reading, a later call only sees values that were
        // saved again; the refresh checks below rely on this.
        prefs.edit().clear().apply();
        return saved.trim();
    }

    /** The store lists the lifetime, monthly and six-month products under the app's default ids. */
    static void storeListsTheDefaultProducts() {
        f_2.products.add(new j_2("lifetime_iap_ios4", new j_2.b_2("₹4,900", 4900000000L), null));
        f_2.products.add(new j_2("monthly_premium_ios4", null, List.of(new j_2.c_2("m", new j_2.e_2("₹299", 299000000L, "P1M")))));
        OnboardingTest.sixMonthProduct("6month_premium_ios4");
    }

    @Test
    public void pricesAreBuiltSplitAndSaved() {
        storeListsTheDefaultProducts();
        f_2.products.add(new j_2("6month_premium_yearly_annual_india", null, List.of(new j_2.c_2("i", new j_2.e_2("₹999", 999000000L, "P6M")))));
        // Read in key order, this is lifetime "₹4,900||4900000000", monthly "₹299b;b299000000"
        // with period "P1M", and 6month "₹1,999b;b1999000000" with period "P6M" and trial "P1W".
        String expected = "₹4,900||4900000000 ₹299b;b299000000 P1M ₹1,999b;b1999000000 P6M P1W";
        MainActivity a = launch(new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The yearly_annual_india product's price and micros go to actualmonthprice and
        // actualIntroprice, not to the six-month keys.
        assertEquals("₹999 999000000", prefs.getString("actualmonthprice", "") + " " + prefs.getString("actualIntroprice", ""));
        assertEquals("₹4,900||4900000000", a.cache.get("lifetime"));
        assertEquals("javascript:setIAPValues('6month_trial','P1W')", url(a.webView));
        assertEquals(expected, prices());

        // Since prices() cleared the store, the page's refresh link and a direct loadProducts must
        // each save the same six values again.
        a.webViewClient.shouldOverrideUrlLoading(a.webView, "http://app-host.example/refresh");
        assertEquals(expected, prices());
        a.loadProducts();
        assertEquals(expected, prices());
    }

    /**
     * Buys what the premium page's link (or the overlay's start) launches, the store delivering the
     * purchase as it does; the app's next start restores it from the store.
     */
    void buyAndRestore(Intent start, String plan, List<Purchase> store, String flag, Class<?> opens) throws Exception {
        storeListsTheDefaultProducts();
        MainActivity a = launch(start);
        if (plan != null)
            a.webViewClient.shouldOverrideUrlLoading(a.webView, "http://app-host.example/premium/%7B%22iap%22%3A%22" + plan + "%22%7D");
        String id = OnboardingTest.launchedId();
        // The purchase arrives in state 1 and unacknowledged, so the app must acknowledge it.
        f_2.deliver(store, purchase(id, 1, false));
        // Exactly one of the three flags may be set: the one for the bought plan.
        assertEquals(List.of(flag), List.of("purchased", "monthlySubscribed", "sixMonthSubscribed").stream().filter(f -> prefs.getBoolean(f, false)).toList());
        assertEquals(List.of("token-" + id), f_2.acknowledged);
        assertEquals(opens.getName(), nextActivity());

        // Clearing the flag and launching again checks that the relaunch restores it from the
        // store list the purchase went into.
        prefs.edit().putBoolean(flag, false).apply();
        launch(start);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs.getBoolean(flag, false));
        assertEquals(opens.getName(), nextActivity());
    }

    @Test
    public void lifetimeBoughtFromThePageUnlocksAndIsRestored() throws Exception {
        buyAndRestore(new Intent(), "lifetime", f_2.inappPurchases, "purchased", SplashScreen.class);
    }

    @Test
    public void monthlyBoughtFromThePageUnlocksAndIsRestored() throws Exception {
        buyAndRestore(new Intent(), "monthly", f_2.subsPurchases, "monthlySubscribed", SplashScreen.class);
    }

    @Test
    public void sixMonthsBoughtFromThePageUnlocksAndIsRestored() throws Exception {
        buyAndRestore(new Intent(), "6month", f_2.subsPurchases, "sixMonthSubscribed", SplashScreen.class);
    }

    @Test
    public void purchaseStartedFromTheOverlayUnlocksAndOpensTheWorkout() throws Exception {
        buyAndRestore(new Intent().putExtra("fromOverlayPage", "fromOverlayPage"), null, f_2.subsPurchases, "sixMonthSubscribed", ExerciseMain.class);
    }

    /** What the page's own setIAPValues shows for the app's call, run by Rhino on a document of one element. */
    static String shown(String asset, String call) throws Exception {
        String page = new String(Files.readAllBytes(Paths.get("src/main/assets", asset)), StandardCharsets.UTF_8);
        // The lazy match runs from the function header to the first line that begins, after
        // whitespace, with a closing brace. The function body therefore must not close an inner
        // block on a line of its own.
        Matcher function = Pattern.compile("function setIAPValues[\\s\\S]*?\\n\\s*\\}").matcher(page);
        assertTrue(asset, function.find());
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            // Level -1 makes Rhino interpret the script instead of compiling it.
            js.setOptimizationLevel(-1);
            Scriptable scope = js.initStandardObjects();
            // The stub document hands out a fresh object for each id and keeps it in shown, so
            // whatever setIAPValues writes to an element can be read back. The call's
            // "javascript:" prefix is dropped before evaluation.
            js.evaluateString(scope, "var shown = {}; var document = {getElementById: function (id) { return shown[id] = {}; }};\n"
                    + function.group() + "\n" + call.substring("javascript:".length()), asset, 1, null);
            return org.mozilla.javascript.Context.toString(js.evaluateString(scope, "shown.lifetime.textContent", asset, 1, null));
        } finally {
            // Releases the context entered on this thread, even when evaluation throws.
            org.mozilla.javascript.Context.exit();
        }
    }

    @Test
    public void premiumPagesShowTheLifetimePriceWithoutItsMicros() throws Exception {
        f_2.products.add(new j_2("lifetime_iap_ios4", new j_2.b_2("₹4,999.00", 4999000000L), null));
        MainActivity a = launch(new Intent().putExtra("fromCardView", "fromCardView"));
        // Finishing the page makes the app call setIAPValues with the lifetime price and its
        // micros joined by "||".
        a.webViewClient.onPageFinished(a.webView, url(a.webView));
        shadowOf(Looper.getMainLooper()).idle();
        String call = url(a.webView);
        assertEquals("javascript:setIAPValues('lifetime','₹4,999.00||4999000000')", call);
        // Both weight.html and premium.js must drop the "||4999000000" part and show only
        // "₹4,999.00".
        for (String asset : List.of("weight.html", "premium.js"))
            assertEquals("₹4,999.00", shown(asset, call));
    }

    @Test
    public void restoreFindsTheHeldLifetimePurchase() throws Exception {
        // The store already holds a lifetime purchase in state 1 that is already acknowledged.
        f_2.inappPurchases.add(purchase("lifetime_iap_ios4", 1, true));
        MainActivity a = launch(new Intent());
        a.webViewClient.shouldOverrideUrlLoading(a.webView, "http://app-host.example/onboarding/%7B%22iap%22%3A%22lifetime%22%7D");
        assertTrue(prefs.getBoolean("purchased", false));
        // A purchase that is already acknowledged is not acknowledged again.
        assertTrue(f_2.acknowledged.isEmpty());
        assertEquals(SplashScreen.class.getName(), nextActivity());
    }

    @Test
    public void pendingOrUnpaidPurchasesGrantNothing() throws Exception {
        MainActivity a = launch(new Intent());
        a.webViewClient.shouldOverrideUrlLoading(a.webView, OnboardingTest.SIX);
        // Purchases in states 2 and 0 go straight to iapHelper.a; neither may set a flag, be
        // acknowledged or start another activity.
        a.webViewClient.iapHelper.a(new i_2(0), List.of(purchase("6month_premium_ios4", 2, false),
                purchase("6month_premium_ios4", 0, false)));
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("monthlySubscribed", false));
        assertTrue(f_2.acknowledged.isEmpty());
        assertNull(nextActivity());
    }

    @Test
    public void flagsWithoutAStorePurchaseAreCleared() {
        // The subscription flags are true in prefs while the store lists hold no purchase.
        prefs.edit().putBoolean("appOpened", true).putBoolean("sixMonthSubscribed", true).putBoolean("monthlySubscribed", true)
                .putBoolean("purchased", false).apply();
        launch(new Intent());
        assertFalse(prefs.getBoolean("sixMonthSubscribed", true) || prefs.getBoolean("monthlySubscribed", true));
    }

    @Test
    public void cancelledPurchaseSkipsToTheApp() {
        MainActivity a = launch(new Intent());
        a.webViewClient.shouldOverrideUrlLoading(a.webView, OnboardingTest.SIX);
        // With this result and a null list, the app must mark itself opened and tell the page to
        // handle a skip back.
        a.webViewClient.iapHelper.a(new i_2(1), null);
        assertTrue(prefs.getBoolean("appOpened", false));
        assertEquals("javascript:handleSkip('back')", url(a.webView));
    }
}
