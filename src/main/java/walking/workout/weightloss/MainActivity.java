/*
 * Shows bundled HTML pages in a full-screen WebView and starts the billing and server requests
 * that those pages rely on. onCreate reads the package version, network country, device id and
 * locale, and builds query strings from them. It then fetches product ids and journal data from a
 * server: right away when nothing is cached, otherwise at most once per calendar day. The fetched
 * ids go into the "prefs.xml" SharedPreferences, and loadProducts reads them to load prices
 * through BillingManager. The intent extras pick the onboarding, premium or change-preferences
 * page, and every page load goes through loadUrlOrDialog, which offers a retry dialog when
 * offline.
 */
package walking.workout.weightloss;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.workout.HomeImagesHandler;
import app.workout.SubscriptionCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import premium.PremiumQuery;

public class MainActivity extends AppCompatActivity {

    public WebView webView;


    /**
     * Static handles to the most recently created instance, assigned in onCreate. They keep
     * pointing at that instance after it finishes, until another instance overwrites them.
     */
    public static Context appContext;
    public static Activity activity;
    public int versionCode = 0;
    public String versionName = "";
    /**
     * Network country ISO from TelephonyManager, or "in" when the telephony service is
     * unavailable.
     */
    public String simCountry = "";
    public String deviceId = "";
    public String country = "";
    /**
     * These defaults are replaced in onCreate by weight.html URLs that carry a query string and a
     * page type.
     */
    public String onboardingUrl = "file:///android_asset/onboarding.html", premiumUrl = "file:///android_asset/premium.html", changePrefUrl = "file:///android_asset/changePref.html";
    public BillingManager billingManager;
    public SharedPreferences prefs;
    /**
     * Set to true when the activity is started with the fromOverlayPage extra. This class never
     * sets it back to false.
     */
    public static boolean fromOverlay = false;

    public HashMap<String, String> cache;
    public PremiumWebViewClient webViewClient;

    public PremiumQuery premiumQuery = null;

    @Override
    public void onBackPressed() {

        // After the sixth slide has been seen, and unless a premium page was opened from an extra,
        // back does not leave. It marks the app as opened and hands the skip to the page's script.
        // webViewClient is null until the end of onCreate.
        if (webViewClient != null && webViewClient.slideSixSeen && !premiumPageShown) {
            try {

                // With appOpened true, later normal launches take the last branch of onCreate and
                // go to SplashScreen instead of onboarding.
                prefs.edit().putBoolean("appOpened", true).apply();

                // Posting to the WebView runs the JavaScript call on the UI thread after the
                // current work finishes.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webView.loadUrl("javascript:handleSkip('back')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Otherwise back walks the WebView history first, and leaves the activity only when
            // there is no page to go back to.
            if (webView.canGoBack())
                webView.goBack();
            else
                super.onBackPressed();
        }
    }

    public MainActivity() {
        // Activity result launchers must be registered before the activity reaches STARTED, so
        // registering during construction meets that rule.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new SubscriptionCallback(this, 2));
    }

    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);
        prefs = getSharedPreferences("prefs.xml", MODE_PRIVATE);
        premiumQuery = new PremiumQuery(this);
        try {
            String permissionStatus;
            // The prompt only appears on Android 13 (TIRAMISU) and later, and only while
            // NotifyPermissionAsked is false. Its result goes to the launcher registered in the
            // constructor.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!prefs.getBoolean("NotifyPermissionAsked", false))
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS, null);
                }
                permissionStatus = "no permission granted";
            } else {
                permissionStatus = "permission granted";
            }


            Log.d("notifycheck", permissionStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cache = new HashMap<>();




        try {
            // Version name and code go into both query strings; if the lookup fails they stay ""
            // and 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Set up Billing Manager
        billingManager = new BillingManager(this, this);
        appContext = MainActivity.this;
        activity = this;


        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
            simCountry = manager.getNetworkCountryIso();
        else
            simCountry = "in";

        try {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        country = Locale.getDefault().getCountry();

        // This endpoint already carries "?type=isLang", so the query built below starts with "&"
        // rather than "?".
        String urlReq = "https://server.example/RIA/grid.php?type=isLang";

        String packageName = getPackageName();


        String queryString = "&";
        // data=1 is added when any of the three purchase flags is set. For example, purchased true
        // gives "&data=1&appname=...".
        if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false))
            queryString = "&" + "data=1&";


        try {
            // Unlike buildQueryParams, appname here is the package name rather than the app_name
            // string resource.
            queryString = queryString + "appname=" + packageName + "&country=" + country + "&devid=" + deviceId + "&simcountry=" + simCountry + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + Locale.getDefault().getLanguage() + "&inputlang=" + Locale.getDefault().getLanguage() + "&android&n2021"
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        queryString = queryString + "&account=walking";


        urlReq = urlReq + queryString;
        try {
            // With no cached JSON, ids are fetched on every launch. Once JSON is stored, the day
            // check below limits refreshes.
            if (prefs.getString("premiumidJson", "").equals("")) {
                fetchPremiumIds(urlReq);
            } else {
                try {
                    Date c = Calendar.getInstance().getTime();
                    // The formatted day changes once per calendar day, so comparing it with the
                    // stored seed allows one fetch a day. The month text depends on the locale, so
                    // a locale change also triggers a fetch.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);
                    if (!prefs.getString("PremiumIdSeed", "").equals(formattedDate)) {
                        // The seed is stored before the request runs. A failed fetch is therefore
                        // not retried until a later day. The first fetch above does not set
                        // the seed, so the next launch on the same day fetches again.
                        prefs.edit().putString("PremiumIdSeed", formattedDate).apply();
                        fetchPremiumIds(urlReq);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The journal endpoint has no query of its own, so it takes the "?"-prefixed string from
        // buildQueryParams.
        String imgurlReq = "https://server.example/RIA/journal.php";
        imgurlReq = imgurlReq + buildQueryParams();

        try {

            // Empty journalData means fetch now, whatever the stored JournalIdSeed is.
            if (prefs.getString("journalData", "").equals("")) {
                AsyncHttpClient client = new AsyncHttpClient();
                try {


                    client.get(this, imgurlReq, new HomeImagesHandler(this));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Refresh the journal data at most once a day
                try {
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);
                    if (!prefs.getString("JournalIdSeed", "").equals(formattedDate)) {
                        prefs.edit().putString("JournalIdSeed", formattedDate).apply();

                        AsyncHttpClient client = new AsyncHttpClient();

                        client.get(this, imgurlReq, new HomeImagesHandler(this));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            onboardingUrl = "file:///android_asset/onboardingdevnew.html";
            premiumUrl = "file:///android_asset/premiumdevnew.html";
            changePrefUrl = "file:///android_asset/changePref.html";


            onboardingUrl = "file:///android_asset/weight.html";
            onboardingUrl = onboardingUrl + buildQueryParams();


            onboardingUrl = onboardingUrl + "&pageType=onboarding";


            premiumUrl = "file:///android_asset/weight.html";
            premiumUrl = premiumUrl + buildQueryParams();

            premiumUrl = premiumUrl + "&pageType=premium";
            premiumUrl = premiumUrl + "#slide6";

            changePrefUrl = "file:///android_asset/weight.html";
            changePrefUrl = changePrefUrl + buildQueryParams();
            changePrefUrl = changePrefUrl + "&pageType=change";

            // prefsPlan is read from the SharedPreferences file named after the package, not from
            // "prefs.xml". It is appended only when it is non-empty.
            if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("prefsPlan", "").equals("")) {
                changePrefUrl = changePrefUrl + "&prefs=";
                changePrefUrl = changePrefUrl + getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("prefsPlan", "");
            }

            changePrefUrl = changePrefUrl + "#change";


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The launch intent's extras pick the first page. fromOverlayPage takes priority, then
        // fromCardView or changePrefs, then the "webview" fragment, then the default flow.
        Intent intent = getIntent();
        String fromOverlayPage = intent.getStringExtra("fromOverlayPage");
        if (fromOverlayPage != null && fromOverlayPage.trim().equals("fromOverlayPage")) {
            fromOverlay = true;
            loadUrlOrDialog(webView, premiumUrl, MainActivity.this);
            // Starts the restore for the six-month product alongside the premium page. appContext
            // was set to this instance earlier in onCreate.
            billingManager.connectAndRestore(MainActivity.appContext, MainActivity.appContext.getString(R.string.six_month_subscription), "6month");
        } else {
            String fromCardView = intent.getStringExtra("fromCardView");
            // Both extras feed one variable, and only its value picks the branch. For example, an
            // intent with changePrefs="changePrefs" and no fromCardView takes the changePrefs
            // branch.
            if (fromCardView == null) {
                fromCardView = intent.getStringExtra("changePrefs");
            }

            if (fromCardView != null && fromCardView.trim().equals("fromCardView")) {


                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("premiumPageClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                loadUrlOrDialog(webView, premiumUrl, MainActivity.this);
                // With premiumPageShown set, onBackPressed skips the handleSkip path and walks
                // history instead.
                premiumPageShown = true;
                Log.d("itsheretogo", "hahayes first, ");
            } else if (fromCardView != null && fromCardView.trim().equals("fromCardNotifyPremium")) {

                try {

                    // These pages take their query from premiumQuery rather than buildQueryParams, so
                    // the "?" is added here.
                    premiumUrl = "file:///android_asset/premium_notification.html?" + premiumQuery.buildQuery();
                    Log.d("ewafewaf", "" + premiumUrl);

                    loadUrlOrDialog(webView, premiumUrl, MainActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                premiumPageShown = true;

                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("premiumNotifyPageLoad", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (fromCardView != null && fromCardView.trim().equals("fromCardRibson")) {

                try {

                    premiumUrl = "file:///android_asset/premiumribson.html?" + premiumQuery.buildQuery();
                    Log.d("ewafewaf", "" + premiumUrl);

                    loadUrlOrDialog(webView, premiumUrl, MainActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                premiumPageShown = true;

                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("premiumRibsonPageLoad", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (fromCardView != null && fromCardView.trim().equals("changePrefs")) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(MainActivity.this).logEvent("changePreferenceClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                webView.loadUrl(changePrefUrl);
                loadUrlOrDialog(webView, changePrefUrl, MainActivity.this);
                Log.d("itsheretogo", "hahayes second, ");
            } else if ("webview".equals(intent.getStringExtra("fragment"))) {
                // SecondActivity's deep links name the page in "args": its url, with the query
                // string added unless params is false.
                Bundle args = intent.getBundleExtra("args");
                loadUrlOrDialog(webView, args.getString("url") + (args.getBoolean("params") ? buildQueryParams() : ""), MainActivity.this);
            } else {


                Log.d("appisopenedbbb", prefs.getBoolean("appOpened", false) + " running " + prefs.getBoolean("purchased", false));
                // Paying users, and users who already opened the app, get a price load and
                // SplashScreen on top. In this branch the WebView loads no page.
                if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false) || prefs.getBoolean("appOpened", false)) {
                    loadProducts();

                    Log.d("appisopened", prefs.getBoolean("appOpened", false) + "");
                    startActivity(new Intent(MainActivity.this, SplashScreen.class));
                } else {
                    Log.d("urlvalvalue", "" + onboardingUrl);

                    loadUrlOrDialog(webView, onboardingUrl, MainActivity.this);

                }
                Log.d("itsheretogo", "hahayes third, ");
            }
        }




        // Price loading is delayed by one second on the main thread's looper, and only runs when
        // the lifetime purchase flag is false.
        if (!prefs.getBoolean("purchased", false))
            new Handler().postDelayed(new IapPriceLoader(this), 1000);


        // The client is attached only after the page loads above have been requested; until this
        // point webViewClient is null.
        webViewClient = new PremiumWebViewClient(prefs);
        webView.setWebViewClient(webViewClient);

    }

    /**
     * Set by the fromCardView, fromCardNotifyPremium and fromCardRibson branches in onCreate, and
     * read by onBackPressed.
     */
    public boolean premiumPageShown = false;

    /**
     * PlanCardClickListener asks for page 11 after opening a "Your plan" day. This activity holds
     * only its WebView pages, so the number names nothing to load here.
     */
    public void loadFragment(int position) {
    }


    /**
     * Loads the three product prices using ids stored by fetchPremiumIds, with built-in default
     * ids used until the fetch stores any. The lifetime price is saved under "lifetime". The
     * monthly and six-month results go to SubscriptionCallback instances with 0 and 1.
     */
    public void loadProducts() {
        if (!prefs.getBoolean("purchased", false)) {


            billingManager.connectAndLoadPrice(this, "lifetime", prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), new BillingManager.PriceCallback() {
                @Override
                public void onPriceLoaded(String price) {
                    prefs.edit().putString("lifetime", price).apply();
                }
            });
            billingManager.connectAndLoadPrice(this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios4"), new SubscriptionCallback(this, 0));
            billingManager.connectAndLoadPrice(this, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios4"), new SubscriptionCallback(this, 1));
        }
    }


    /**
     * The response must hold both the premiumIds and premiumIdsIntroductory objects. If either is
     * missing, the outer catch logs the error, nothing is stored (premiumidJson included) and
     * loadProducts is not called.
     */
    public void fetchPremiumIds(String urlReq) {
        try {
            Log.d("thepremiumval", "success heres: " + urlReq);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(this, urlReq, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                    try {
                        String s = new String(bytes);
                        JSONObject object = new JSONObject(s);

                        JSONObject obje;
                        obje = object.getJSONObject("premiumIds");

                        JSONObject obje2 = object.getJSONObject("premiumIdsIntroductory");
                        try {
                            if (!s.equals("")) {
                                prefs.edit().putString("premiumidJson", s).apply();
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }

                        try {
                            // "true" clears onboardingskip and any other string sets it. If the
                            // key is missing, the exception is caught and the stored flag keeps
                            // its old value.
                            if (object.getString("onboarding").equals("true")) {
                                prefs.edit().putBoolean("onboardingskip", false).apply();
                            } else {
                                prefs.edit().putBoolean("onboardingskip", true).apply();
                            }

                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }


                        try {
                            // The key "indtroductory" is used exactly as spelled, here and in the
                            // preference name. The "true"/other/missing handling matches the
                            // onboarding flag.
                            if (object.getString("indtroductory").equals("true")) {
                                prefs.edit().putBoolean("showindtroductory", true).apply();
                            } else {
                                prefs.edit().putBoolean("showindtroductory", false).apply();
                            }

                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }

                        try {
                            try {
                                // Each id is written on its own, so a missing key leaves only that
                                // id's older value in place.
                                prefs.edit().putString("six_month_premiumId", obje.getString("sixMonth")).apply();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }

                            try {
                                prefs.edit().putString("monthly_premiumId", obje.getString("monthly")).apply();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }

                            try {
                                prefs.edit().putString("lifeTime_premiumId", obje.getString("lifetime")).apply();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }


                            // Introductory ids fall back to the regular ones
                            try {
                                prefs.edit().putString("six_month_premiumId_intro", obje2.getString("sixMonth")).apply();
                            } catch (Exception e3) {
                                // If the regular key is also missing, this getString throws inside
                                // the catch. That reaches the outer catch below, which returns
                                // before loadProducts.
                                prefs.edit().putString("six_month_premiumId_intro", obje.getString("sixMonth")).apply();
                                e3.printStackTrace();
                            }

                            try {
                                prefs.edit().putString("monthly_premiumId_intro", obje2.getString("monthly")).apply();
                            } catch (Exception e3) {
                                prefs.edit().putString("monthly_premiumId_intro", obje.getString("monthly")).apply();
                                e3.printStackTrace();
                            }

                            try {
                                prefs.edit().putString("lifeTime_premiumId_intro", obje2.getString("lifetime")).apply();
                            } catch (Exception e3) {
                                prefs.edit().putString("lifeTime_premiumId_intro", obje.getString("lifetime")).apply();
                                e3.printStackTrace();
                            }


                        } catch (Exception e2) {
                            Log.d("thepremiumval", "error val: " + e2.getMessage());
                            e2.printStackTrace();
                            return;
                        }
                        // Prices are loaded only after the new ids are saved, so they use the
                        // fresh ids.
                        loadProducts();
                    } catch (Exception e) {
                        Log.d("thepremiumval", "error val: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                // Failures are ignored: the stored ids and flags keep their previous values and
                // prices are not reloaded here.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the "?"-prefixed query for local pages and the journal request. It ends with
     * "&android&n2021", so callers can append "&pageType=..." directly. For example, a
     * non-subscriber gets "?appname=<app_name>&country=..."; a subscriber gets
     * "?data=1&appname=...". It reads country, deviceId, simCountry and the version fields at call
     * time, so it needs onCreate to have filled them first.
     */
    public String buildQueryParams() {
        String queryString = "?";
        if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false))
            queryString = "?" + "data=1&";

        queryString = queryString + "appname=";

        queryString = queryString + getResources().getString(R.string.app_name);

        queryString = queryString + "&country=" + country + "&devid=" + deviceId + "&simcountry=" + simCountry + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + Locale.getDefault().getLanguage() + "&inputlang=" + Locale.getDefault().getLanguage() + "&android&n2021";

        return queryString;
    }


    /**
     * Reports online only when an active network exists and is connected. If the check itself
     * throws, it returns true, so loading goes ahead.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // null when there is no active network
            return (netInfo != null && netInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The online check happens once, when the call is made. If offline, loading waits for the
     * user's choice in the dialog.
     */
    public void loadUrlOrDialog(WebView webView, String url, Context context) {
        try {
            if (isOnline(context))
                webView.loadUrl(url);
            else
                createNoInternetDialog(context, url, webView).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK checks again and loads the page,
     * or shows a fresh dialog while still offline. Cancel finishes the activity. If building
     * fails, null is returned, and the show() call in loadUrlOrDialog then throws inside its
     * catch.
     */
    public final AlertDialog createNoInternetDialog(Context context, String url, WebView webView) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_internet))
                    .setMessage(getString(R.string.no_internet_message))
                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                if (isOnline(context))
                                    webView.loadUrl(url);
                                else
                                    createNoInternetDialog(context, url, webView).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    })
                    .setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Needs the context to be an Activity. Otherwise the cast
                                // exception is caught and only the dialog closes.
                                Activity activity = (Activity) context;
                                activity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results are only logged; nothing here acts on them.
        Log.d("eafwefawe", "requestCode: " + requestCode);
        Log.d("eafwefawe", "resultCode: " + resultCode);
        Log.d("eafwefawe", "data: " + data);

    }


}
