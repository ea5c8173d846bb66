/*
 * Bridges a web-based premium page to native billing and navigation. Store prices come from
 * BillingManager callbacks, are cached in SharedPreferences and are pushed into the page as
 * javascript:setIAPValues(...) calls. Clicks on app-host URLs are intercepted and sent to
 * PurchaseHandler, the vibrator, PremiumDialog, the PrivacyAndTerms and SecondActivity screens, or
 * back navigation. Price injection starts when a page whose URL contains "#slide6" finishes
 * loading, or when the page requests a refresh. The constructor reads the static
 * MainActivity.appContext and MainActivity.activity, so both must be set before this client is
 * created.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.workout.PremiumDialog;
import app.workout.PurchaseHandler;

public class PremiumWebViewClient extends WebViewClient {
    /**
     * Source of asynchronous price lookups; each connectAndLoadPrice call answers through a
     * PriceCallback.
     */
    public BillingManager iapHelper;
    /**
     * Receives the URL-decoded deep links from shouldOverrideUrlLoading, and is built around the
     * same BillingManager instance.
     */
    public PurchaseHandler premiumHelper;
    /**
     * Price cache under the keys lifetime, monthly, monthly_period, 6month, 6month_period and
     * 6month_trial; also holds the appOpened flag and the configurable product ids.
     */
    public SharedPreferences prefs;
    public Context context;
    public Activity activity;
    /**
     * Set to true in onPageFinished once a #slide6 page has had prices injected.
     */
    public Boolean slideSixSeen = false;

    public PremiumWebViewClient(SharedPreferences prefs) {
        // Must be created before premiumHelper, which takes this instance as an argument.
        iapHelper = new BillingManager(MainActivity.appContext, MainActivity.activity);
        premiumHelper = new PurchaseHandler(iapHelper, MainActivity.appContext, MainActivity.activity);
        context = MainActivity.appContext;
        activity = MainActivity.activity;
        this.prefs = prefs;
    }

    public void openExternalUrl(String url, Context c) {
        try {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            Log.d("feregrghh", "url: " + url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Required because c may be an application context, and starting an activity from a
            // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            c.startActivity(browserIntent);

        } catch (Exception e) {
            Log.d("feregrghh", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends three independent price requests, then pushes the cached period and trial values at
     * once, then re-sends every cached value after 1000 ms, so the page shows something even when
     * billing answers late or not at all.
     */
    public void injectIapValues(final WebView webView) {
        try {
            // The product id can be overridden in prefs under lifeTime_premiumId; the lifetime
            // result is stored and passed to the page whole, as one quoted string.
            iapHelper.connectAndLoadPrice(context, "lifetime", prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), new BillingManager.PriceCallback() {
                @Override
                public void onPriceLoaded(final String priceAndTitle) {
                    try {
                        prefs.edit().putString("lifetime", priceAndTitle).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posting keeps loadUrl on the view's thread, whichever thread the callback
                    // arrives on.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                webView.loadUrl("javascript:setIAPValues('lifetime','" + priceAndTitle + "')");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each product is requested separately so one failure does not stop the others
        try {
            iapHelper.connectAndLoadPrice(context, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios4"), new BillingManager.PriceCallback() {
                @Override
                public void onPriceLoaded(final String priceAndTitle) {
                    // The result is split on "c;c" into a price part and a period part, e.g.
                    // "P1b;bP2c;cPER" gives ["P1b;bP2", "PER"], stored as monthly and
                    // monthly_period.
                    final String parts[] = priceAndTitle.split("c;c");
                    try {
                        if (parts[0] != null)
                            prefs.edit().putString("monthly", parts[0]).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // With no "c;c" in the result, parts has one element, parts[1] throws, and
                        // the catch only skips storing the period.
                        if (parts[1] != null)
                            prefs.edit().putString("monthly_period", parts[1]).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (parts[0] != null) {
                                    // The price part is split again on "b;b"; "P1b;bP2" yields
                                    // setIAPValues('monthly','P1',P2), with the second value
                                    // unquoted, so it is evaluated as a JavaScript expression.
                                    String priceParts[] = parts[0].split("b;b");

                                    // If the price part has no "b;b", priceParts[1] throws and
                                    // this call is skipped, while the period call below still runs
                                    // in its own try.
                                    webView.loadUrl("javascript:setIAPValues('monthly','" + priceParts[0] + "'," + priceParts[1] + ")");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (parts[1] != null)
                                    webView.loadUrl("javascript:setIAPValues('monthly_period','" + parts[1] + "')");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The product id can be overridden under six_month_premiumId; the six-month result
            // carries up to three "c;c"-separated parts: price, period and trial.
            iapHelper.connectAndLoadPrice(context, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios4"), new BillingManager.PriceCallback() {
                @Override
                public void onPriceLoaded(String priceAndTitle) {
                    try {
                        final String parts[] = priceAndTitle.split("c;c");
                        // Each part is stored in its own try, so a result with fewer parts only
                        // skips the missing trailing keys.
                        try {
                            if (parts[0] != null)
                                prefs.edit().putString("6month", parts[0]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (parts[1] != null)
                                prefs.edit().putString("6month_period", parts[1]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (parts[2] != null)
                                prefs.edit().putString("6month_trial", parts[2]).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (parts[0] != null) {
                                            String priceParts[] = parts[0].split("b;b");
                                            if (priceParts.length > 0) {
                                                // Same "b;b" split and unquoted second argument as
                                                // the monthly price; a price part without "b;b"
                                                // throws here and nothing is sent for 6month.
                                                webView.loadUrl("javascript:setIAPValues('6month','" + priceParts[0] + "'," + priceParts[1] + ")");
                                            } else {
                                                webView.loadUrl("javascript:setIAPValues('6month','" + parts[0] + "',)");

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (parts[1] != null)
                                            webView.loadUrl("javascript:setIAPValues('6month_period','" + parts[1] + "')");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (parts[2] != null)
                                            webView.loadUrl("javascript:setIAPValues('6month_trial','" + parts[2] + "')");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the last cached values right away, before any billing reply; with nothing cached,
        // an empty quoted string is sent.
        try {
            webView.loadUrl("javascript:setIAPValues('monthly_period','" + prefs.getString("monthly_period", "") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView.loadUrl("javascript:setIAPValues('6month_period','" + prefs.getString("6month_period", "") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webView.loadUrl("javascript:setIAPValues('6month_trial','" + prefs.getString("6month_trial", "") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Handler binds to the calling thread's Looper; both callers here run on the WebView's
        // thread, so the delayed work runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Lifetime is re-sent through webView.post, while the later calls in this
                    // runnable call loadUrl directly.
                    final String per = prefs.getString("lifetime", "");
                    Log.d("newinject", "javascript:setIAPValues('lifetime','" + per + "')");
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:setIAPValues('lifetime','" + per + "')");
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    final String pers = prefs.getString("monthly", "");
                    try {
                        // Stored monthly "P1b;bP2" gives setIAPValues('monthly','P1',P2); a stored
                        // "P1" with no separator throws on parts[1], and the catch sends
                        // setIAPValues('monthly','P1',) instead.
                        String parts[] = pers.split("b;b");
                        if (parts.length > 0) {
                            webView.loadUrl("javascript:setIAPValues('monthly','" + parts[0] + "'," + parts[1] + ")");
                            Log.d("newinject", "javascript:setIAPValues('monthly','" + parts[0] + "'," + parts[1] + ")");
                        } else {
                            webView.loadUrl("javascript:setIAPValues('monthly','" + pers + "',)");
                            Log.d("newinject", "javascript:setIAPValues('monthly','" + pers + "',)");
                        }
                    } catch (Exception e) {
                        // Fall back to the stored value as a whole
                        webView.loadUrl("javascript:setIAPValues('monthly','" + pers + "',)");
                        Log.d("newinject", "javascript:setIAPValues('monthly','" + pers + "',)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    final String per = prefs.getString("6month", "");
                    // Unlike monthly, the six-month value has no inner fallback, so a stored value
                    // without "b;b" sends nothing for 6month.
                    String parts[] = per.split("b;b");
                    if (parts.length > 0) {
                        webView.loadUrl("javascript:setIAPValues('6month','" + parts[0] + "'," + parts[1] + ")");
                        Log.d("newinject", "javascript:setIAPValues('6month','" + parts[0] + "'," + parts[1] + ")");
                    } else {
                        webView.loadUrl("javascript:setIAPValues('6month','" + per + "',)");
                        Log.d("newinject", "javascript:setIAPValues('6month','" + per + "',)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Period and trial are re-sent from the cache, which by now may hold values
                    // written by the billing callbacks above.
                    final String per_period = prefs.getString("monthly_period", "");
                    webView.loadUrl("javascript:setIAPValues('monthly_period','" + per_period + "')");
                    Log.d("newinject", "javascript:setIAPValues('monthly_period','" + per_period + "')");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    final String sixmonth_per_period = prefs.getString("6month_period", "");
                    webView.loadUrl("javascript:setIAPValues('6month_period','" + sixmonth_per_period + "')");
                    Log.d("newinject", "javascript:setIAPValues('6month_period','" + sixmonth_per_period + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    final String sixmonth_per_trial_period = prefs.getString("6month_trial", "");
                    webView.loadUrl("javascript:setIAPValues('6month_trial','" + sixmonth_per_trial_period + "')");
                    Log.d("newinject", "javascript:setIAPValues('6month_trial','" + sixmonth_per_trial_period + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, 1000);

    }

    /**
     * Dispatches on substring matches, and the first match wins, so the more specific paths must
     * stay above the ones that contain them. Every branch returns true, so the WebView never
     * navigates on its own; unmatched URLs are loaded explicitly in the last branch.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding only feeds the logs here; a malformed escape throws
            // IllegalArgumentException, which is logged, and dispatch still continues.
            Log.d("urlidValuesiap", "url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            Log.d("itcamehere", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            Log.d("itcamehere", "Clicked url : premiumpop error: " + e.getMessage());
            e.printStackTrace();
        }
        if (url.contains("http://app-host.example/changePref")) {
            Log.d("itcamehere", "Clicked url : something");

            try {
                // The decoded URL goes to PurchaseHandler; a decode failure skips the call but
                // still consumes the click.
                premiumHelper.handleDeepLink((URLDecoder.decode(url, StandardCharsets.UTF_8.name())));
            } catch (UnsupportedEncodingException ee) {
                ee.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-host.example/refresh")) {
            // Lets the page ask for a fresh price injection at any time.
            injectIapValues(view);
            return true;
        } else if (url.contains("http://app-host.example/vibrate")) {
            try {
                // Uses the activity's vibrator for a 100 ms pulse; a null service is skipped.
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

                if (v != null) {
                    v.vibrate(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-host.example/premiumpopsettings")) {
            // Must stay above the premiumpop check, since ".../premiumpopsettings" also contains
            // "premiumpop"; here it only navigates back.
            try {
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        } else if (url.contains("http://app-host.example/premiumpop")) {

            try {
                // Writes to the separate "prefs.xml" file through the activity, not to the prefs
                // field that this local variable shadows.
                SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("cancelPressedPremium", true).apply();

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.d("itcamehere", "above: ");
                DisplayMetrics metrics = new DisplayMetrics();
                // The dialog is sized from the current display width in pixels.
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int displayWidth = metrics.widthPixels;
                PremiumDialog premiumDialog = new PremiumDialog(context, activity, displayWidth);
                premiumDialog.create();
                premiumDialog.show();
                Log.d("itcamehere", "below: ");
            } catch (Exception e) {
                Log.d("itcamehere", "error: " + e.getMessage());
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-host.example/frompremiumBack")) {
            try {
                // Another back navigation, reached only for URLs that do not contain "premiumpop".
                activity.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-host.example/premium")) {
            try {
                // Catches remaining premium paths, e.g. ".../premiumX", after the premiumpop
                // checks above have taken their own URLs.
                premiumHelper.handleDeepLink((URLDecoder.decode(url, StandardCharsets.UTF_8.name())));
            } catch (UnsupportedEncodingException ee) {
                ee.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-host.example/privacy")) {
            try {
                // The extra's key, "privacy" here or "termsofuse" below, tells PrivacyAndTerms
                // which content to show.
                Intent i = new Intent(context, PrivacyAndTerms.class);
                i.putExtra("privacy", "privacy");
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-host.example/terms")) {
            try {
                Intent i = new Intent(context, PrivacyAndTerms.class);
                i.putExtra("termsofuse", "termsofuse");
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("subscription-terms")) {
            try {
                // Matches "subscription-terms" on any host, not only app-host, and hands the
                // decoded URL to the external browser.
                Log.d("urlidValues", "here in intro");
                openExternalUrl((URLDecoder.decode(url, StandardCharsets.UTF_8.name())), context);
            } catch (UnsupportedEncodingException ee) {
                ee.printStackTrace();
            }
            return true;
        } else if (url.contains("http://app-host.example/skip")) {
            try {
                // Marks the app as opened before moving to SecondActivity.
                prefs.edit().putBoolean("appOpened", true).apply();
                Intent i = new Intent(context, SecondActivity.class);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("app-host")) {
            // Any app-host URL not matched above goes to PurchaseHandler; a decoded URL containing
            // "skip", such as one with an escaped path, also triggers the skip flow.
            Log.d("itcamehere", "top app-host: ");
            try {
                premiumHelper.handleDeepLink(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                Log.d("LOGINclicked::", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                if ((URLDecoder.decode(url, StandardCharsets.UTF_8.name())).contains("skip")){
                    prefs.edit().putBoolean("appOpened", true).apply();

                    Intent i = new Intent(MainActivity.appContext, SecondActivity.class);
                    context.startActivity(i);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }
        else if (url.contains("skip")){
            // The skip flow for URLs outside app-host, without a deep link call.
            prefs.edit().putBoolean("appOpened", true).apply();

            Intent i = new Intent(MainActivity.appContext, SecondActivity.class);
            context.startActivity(i);
            return true;
        }
        else {
            // Loads the URL in the same view and still returns true, so the click never leaves the
            // app.
            view.loadUrl(url);
            Log.d("dbfkadshflak", " itcamehere Clicked url : " + url);
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the "#slide6" fragment triggers injection; other pages load without price values
        // until the page calls refresh.
        if ((url.contains("#slide6"))) {
            injectIapValues(view);
            slideSixSeen = true;
        }
    }
}
