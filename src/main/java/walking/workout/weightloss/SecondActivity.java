/*
 * Main tabbed screen: bottom navigation swaps three fragment instances into R.id.tab_content, and
 * onCreate runs a chain of start-up steps driven by flags in the private "prefs.xml"
 * SharedPreferences. Several steps run only once, because they flip their own flag before doing
 * the work: copying raw content, scheduling a daily job and enqueueing a delayed work item. The
 * "appOpenedtime" counter and the three purchase flags ("purchased", "monthlySubscribed",
 * "sixMonthSubscribed") decide whether PremiumOneTime, SplashFetchTask or MainActivity is started.
 * handleDeepLink routes incoming URLs to MainActivity web screens, the static share helpers, the
 * store page or an external browser. SplashFetchTask builds a request URL off the main thread and
 * sends it in onPostExecute, passing the result to SplashResultHandler.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import p1.b0_2;

import u3.i_2;

import walking.workout.weightloss.one_time.OneTimeNotification;

import web.DeepLinkPatterns;
import web.QueryBuilder;

import app.workout.HomeFragment;
import workout.MainFragment;
import app.workout.PlansFragment;
import app.workout.PrefsUtil;

public class SecondActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Assigned in onCreate before the first fragment commit; onBackPressed and the splash check in
     * onCreate read its selected item.
     */
    public BottomNavigationView bottomNav;

    /**
     * onPause dismisses it when it is non-null and showing.
     */
    public Dialog dialog;

    /**
     * The fragments are created once per activity instance. onBackPressed compares currentFragment
     * to them by identity, so tab switches must reuse these same objects rather than new ones.
     */
    public PlansFragment plansFragment = new PlansFragment();
    public MainFragment homeFragment = new MainFragment();
    public HomeFragment settingsFragment = new HomeFragment();
    /**
     * Starts as homeFragment, so the first commit in onCreate shows the home tab.
     */
    public Fragment currentFragment = homeFragment;

    /**
     * Static, so it holds the width in pixels measured by the most recently created instance and
     * is shared by all of them.
     */
    public static int screenWidth;
    public String splashUnlimited = "false";

    public boolean paused = false;

    /**
     * Static flag that opens the premium/intro branch in onCreate; a launch carrying the
     * "fromOneTimeNotifiacation" extra forces it back to true.
     */
    public static boolean introPending = true;

    /**
     * Opened on "prefs.xml" at the start of onCreate. loadInterstitialAd and SplashFetchTask read
     * it, so they must not run before that assignment.
     */
    public SharedPreferences prefs;

    public QueryBuilder queryBuilder;
    /**
     * Stays null until the load callback's b() stores a result, and goes back to null when a()
     * reports an error.
     */
    public e4.a_2 interstitialAd = null;
    /**
     * Built on the first load and reused by every later call on this instance.
     */
    public u3.c_2 adRequest = null;
    public int counter = 0;


    /**
     * Does nothing when any of the three purchase flags is set. Otherwise it passes the string
     * resource and the cached request to e4.a_2.b. The result arrives later through the callback,
     * not as a return value. Any exception, including one from prefs being null, is only printed.
     */
    public void loadInterstitialAd() {

        try {
            if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {


                // Lazy creation, so repeated loads share one request object.
                if (adRequest == null) {
                    u3.c_2.a_2 builder = new u3.c_2.a_2();
                    adRequest = new u3.c_2(builder);
                }

                // Both callback methods only write interstitialAd, so a caller must check that
                // field for null before using it.
                e4.a_2.b(this, getResources().getString(com.lunes.workout.weightloss.featured.R.string.featuredintersdsd), adRequest, new e4.b_2() {
                    @Override
                    public void a(i_2 loadAdError) {
                        Log.d("showads", loadAdError.toString());
                        interstitialAd = null;
                    }

                    @Override
                    public void b(@NonNull e4.a_2 interstitialAds) {
                        interstitialAd = interstitialAds;
                        Log.i("showads", "onAdLoaded");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Back never calls super, so it never finishes this activity. From the plans or settings tab
     * it returns to home. From home it sends the user to the launcher and leaves this task in the
     * background. With any other fragment it does nothing.
     */
    @Override
    public void onBackPressed() {
        if(currentFragment==plansFragment||currentFragment==settingsFragment) {
            currentFragment = homeFragment;
            FragmentManager fm = getSupportFragmentManager();
            // The transaction is not added to the back stack, so tab history is handled only by
            // the branches in this method.
            FragmentTransaction ft = new androidx.fragment.app.BackStackRecord(fm);

            ft.replace(R.id.tab_content, currentFragment);
            ft.commit();
            // Keeps the highlighted bottom item in step with the fragment that was just committed.
            bottomNav.setSelectedItemId(R.id.navigation_r);
        }else if(currentFragment==homeFragment){
            // An ACTION_MAIN intent in CATEGORY_HOME opens the home screen, which has the same
            // effect as pressing Home.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // Reads the default display's width in pixels into the static screenWidth.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        // Must come first, because every later step in onCreate reads or writes this file.
        prefs= getSharedPreferences("prefs.xml", MODE_PRIVATE);


        // Sets "adShowCounter" back to 0 on every creation of this activity.
        PrefsUtil.saveInt(prefs, "adShowCounter", 0);
        try {

            // Passes two strings to FirebaseMessaging: the package name, then the package name
            // plus "_" plus the stored "lang" value. With no stored value that is the package name
            // followed by "_en". A failure in either call skips only the rest of this block.
            FirebaseMessaging.c().j.o(new n0.b_2(getPackageName()));
            FirebaseMessaging.c().j.o(new n0.b_2(getPackageName() + "_" + prefs.getString("lang", "en")));
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {

            // The callback ignores its argument, and a failure here does not stop the interstitial
            // load that follows.
            MobileAds.a(this, new z3.c_2() {
                @Override
                public void a(@NonNull z3.b_2 initializationStatus) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadInterstitialAd();


        try {
            // Clears "premiumFromSettings" on each creation, so the flag only lasts for one run of
            // this screen.
            prefs.edit().putBoolean("premiumFromSettings", false).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // SplashFetchTask builds its URL from this object. If construction fails, the field
            // stays null, that URL is never built and the failure is swallowed inside the task.
            queryBuilder = new QueryBuilder(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A one-time step. The flag defaults to true and is cleared before the language check.
            // A first launch with a default language such as "de" therefore clears the flag
            // without copying, and a later switch to English does not copy either.
            if(prefs.getBoolean("parsingContent",true)){
                prefs.edit().putBoolean("parsingContent",false).apply();
                String languageIso = Locale.getDefault().getLanguage();
                if(languageIso.equals("en")){
                    parseContentFromRaw();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {


            // The extra name is spelled this way at each read in this file, so any sender must use
            // the same spelling.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                introPending = true;
                Log.d("thistimeappopen", "true");

            }

            if (introPending){

               // Defaults to true, so if the connectivity lookup throws, the branch goes on as if
               // the device were online.
               boolean isConnected = true;

                try {

                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

                    // A null active network counts as offline.
                    isConnected = activeNetwork != null && activeNetwork.isConnected();
                }catch (Exception e){
                    e.printStackTrace();
                }


                // Needs both a connection and "showindtroductory" to be true; that flag defaults
                // to false, so a missing value skips the whole branch.
                if (isConnected&&prefs.getBoolean("showindtroductory", false)) {

                    if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {


                        // This local shadows the field but opens the same "prefs.xml" file (mode 0
                        // is MODE_PRIVATE), so both see the same data.
                        final SharedPreferences prefs = getSharedPreferences("prefs.xml", 0);

                        // "appOpenedtime" is counted only on launches that reach this branch,
                        // meaning online, intro enabled and nothing purchased. Later checks in
                        // onCreate read the same counter.
                        int appOpenedTimes = prefs.getInt("appOpenedtime", 0);
                        appOpenedTimes = appOpenedTimes + 1;

                        prefs.edit()
                                .putInt("appOpenedtime", appOpenedTimes)
                                .apply();


                        // When called, this starts a fresh SecondActivity. The finish in the
                        // finally block ends this instance even if that start throws.
                        final com.aravind.onetimepurchase.a_2.b_2 subscriptionListener = new com.aravind.onetimepurchase.a_2.b_2() {
                            @Override
                            public void a(Context activity) {
                                try {
                                    Intent intent = new Intent(activity, SecondActivity.class);

                                    SecondActivity.this.startActivity(intent);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    SecondActivity.this.finish();
                                }
                            }
                        };

                        // The Calendar is never adjusted, so the first trigger is the current
                        // moment, and the broadcast to OneTimeNotification then repeats every
                        // INTERVAL_DAY with RTC_WAKEUP. Request code 106 with an equal intent
                        // gives back the same PendingIntent, so running this again replaces the
                        // earlier alarm instead of adding another.
                        final PremiumOneTime.c_2 purchasedListener = new PremiumOneTime.c_2() {
                            @Override
                            public void a() {

                                Log.d("calendartime", "sendOneTimeNotification is inside listener " );

                                Calendar calendar = Calendar.getInstance();


                                Log.d("calendartime", "morning " + calendar.getTimeInMillis() + " , " + calendar.getTime());
                                Intent myIntent = new Intent(SecondActivity.this, OneTimeNotification.class);
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


                                PendingIntent pendingIntent = PendingIntent.getBroadcast(SecondActivity.this, 106, myIntent, PendingIntent.FLAG_IMMUTABLE);
                                AlarmManager alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
                                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

                            }
                        };

                        try {


                            // Reads the value written just above, because apply updates the
                            // in-memory copy at once. Counted launches 1 and 2 pass: a stored 0
                            // becomes 1 and opens the screen, while a stored 2 becomes 3 and does
                            // not.
                            if (getSharedPreferences("prefs.xml", 0).getInt("appOpenedtime", 0) < 3) {


                                Intent thisintent = new Intent(this, SecondActivity.class);
                                String packageNme = getPackageName();


                                // The two listeners and the package name are assigned to static
                                // fields of d2.c_2 before startActivity below.
                                d2.c_2.b = subscriptionListener;
                                d2.c_2.a = packageNme;
                                d2.c_2.c = purchasedListener;


                                Intent intent = new Intent(this, com.aravind.onetimepurchase.PremiumOneTime.class);
                                // The "packageId" extra is a fixed string, not this app's own
                                // package name.
                                intent.putExtra("packageId", "keto.weightloss.diet.plan");

                                // Passes the launch-source flag on to the premium screen.
                                if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                                    intent.putExtra("fromOneTimeNotifiacation", true);
                                }

                                startActivity(intent);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try{
            // Only logs the display name of the default locale.
            Locale locale = Locale.getDefault();
            String language = locale.getDisplayLanguage();
            Log.d("thelanguageis",language);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Saved to a second preferences file named after the package, not "prefs.xml".
        String personData = getIntent().getStringExtra("personData");
        if (personData != null) {
            Log.d("persondatais", personData);
            // MainActivity adds it to the change-preferences page as "&prefs=".
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("prefsPlan", personData).apply();
        }

        // The link of a tapped push message (MyFirebaseMessagingService).
        String firebaseLink = getIntent().getStringExtra("firebaseLink");
        // This runs before bottomNav and the first fragment are set up. A goback link therefore
        // reaches onBackPressed with currentFragment still set to homeFragment, which sends the
        // user to the launcher.
        if (firebaseLink != null && !firebaseLink.isEmpty()) {
            handleDeepLink(firebaseLink, "", this);
        }



        // One-time step: the flag is cleared before the job is scheduled, so a scheduling failure
        // is not retried on later launches.
        if (prefs.getBoolean("setNotification", true)) {
            prefs.edit().putBoolean("setNotification", false).apply();
            Calendar tomorrowAtSix = Calendar.getInstance();

            // Always targets 06:00:00 tomorrow, even when 06:00 today is still ahead. At 22:30 the
            // delay is 7.5 hours; at 05:00 it is 25 hours. Milliseconds are not zeroed, so the
            // delay is also short by under a second.
            tomorrowAtSix.set(Calendar.HOUR_OF_DAY, 6);
            tomorrowAtSix.set(Calendar.MINUTE, 0);
            tomorrowAtSix.set(Calendar.SECOND, 0);
            tomorrowAtSix.add(Calendar.DAY_OF_MONTH, 1);

            Calendar now = Calendar.getInstance();
            long delay = tomorrowAtSix.getTimeInMillis() - now.getTimeInMillis();

            try{
                JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ComponentName serviceName = new ComponentName(this, JobSchedulerService.class);
                // Job id 1. Scheduling again with the same id replaces the pending job. It needs no
                // network and is persisted across reboots.
                JobInfo.Builder builder = new JobInfo.Builder(1, serviceName)
                        .setMinimumLatency(delay)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                        .setPersisted(true);

                JobInfo myJobInfo = builder.build();
                jobScheduler.schedule(myJobInfo);
            }catch (Exception e){
                e.printStackTrace();
            }


        }


        // Works out the minutes until the next 10:00:00 for the one-time work item below.
        Calendar rightNow = Calendar.getInstance();

        Calendar todayAtTen = Calendar.getInstance();
        todayAtTen.set(Calendar.HOUR_OF_DAY, 10);
        todayAtTen.set(Calendar.MINUTE, 0);
        todayAtTen.set(Calendar.SECOND, 0);

        Calendar tomorrowAtTen = Calendar.getInstance();
        tomorrowAtTen.set(Calendar.HOUR_OF_DAY, 10);
        tomorrowAtTen.set(Calendar.MINUTE, 0);
        tomorrowAtTen.set(Calendar.SECOND, 0);
        tomorrowAtTen.add(Calendar.DAY_OF_MONTH, 1);


        // At 09:15 today's 10:00 is still ahead, giving 45 minutes. At 10:00:01 the difference is
        // zero or less, so tomorrow's 10:00 is used, giving about 1439 minutes.
        long ms = todayAtTen.getTimeInMillis() - rightNow.getTimeInMillis() <= 0 ?
                tomorrowAtTen.getTimeInMillis() : todayAtTen.getTimeInMillis();

        ms = ms - rightNow.getTimeInMillis();
        // The integer divisions truncate, so 44 minutes 59 seconds becomes 44.
        ms = ms / 1000;
        ms = ms / 60;
        long minutes = ms;
        // One-time step whose flag is cleared before the work is built and enqueued.
        if (prefs.getBoolean("newPremiumNotify", true)) {

            prefs.edit().putBoolean("newPremiumNotify", false).apply();
            // Built for WmPremiumNewNotify with the minute count above and the "newPremiumNotify"
            // string, then handed to b0_2.c(this).b.
            o1.i_2 premiumNotifyWork = new o1.i_2.a_2(WmPremiumNewNotify.class)
                    .f(minutes, TimeUnit.MINUTES)
                    .e(o1.b_2.i)
                    .a("newPremiumNotify")
                    .b();
            b0_2.c(this).b(premiumNotifyWork);
        }

        // The listener must be attached before the tab is used. Every selection replaces the
        // content through navigationListener.
        bottomNav = findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(navigationListener);

        FragmentManager fm = getSupportFragmentManager();

        // show the current tab's fragment
        FragmentTransaction ft = new androidx.fragment.app.BackStackRecord(fm);
        ft.replace(R.id.tab_content, currentFragment);
        ft.commit();


        try {


            // The splash request is skipped when the launch comes from the one-time notification
            // or when the counter is exactly 2. Otherwise it runs only if the home item is the
            // selected one.
            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false) || prefs.getInt("appOpenedtime", 0) == 2) {
                Log.d("fajtur", "true");


            } else {
                if (bottomNav.getSelectedItemId() == R.id.navigation_r) {
                    // doInBackground only builds the URL; the request is sent from onPostExecute
                    // on the main thread.
                    new SecondActivity.SplashFetchTask().execute();
                    Log.d("fajtur", "jsonasycsplash");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            String cardMessageFromNotification = "";

            // A missing extra leaves the empty string, which keeps the equals check below safe
            // from null.
            if (getIntent().getStringExtra("fromCardView") != null) {
                cardMessageFromNotification = getIntent().getStringExtra("fromCardView");
            }


            // MainActivity opens either for the "fromCardNotifyPremium" extra or for an even
            // counter above 2 (4, 6, 8 and so on), and only when nothing is purchased. A counter
            // of 3 opens nothing; 4 opens it.
            if(((cardMessageFromNotification.equals("fromCardNotifyPremium")||(prefs.getInt("appOpenedtime", 0) > 2 && prefs.getInt("appOpenedtime", 0) % 2 == 0))
                  && (!prefs.getBoolean("purchased", false)) && (!prefs.getBoolean("monthlySubscribed", false)) &&
                    (!prefs.getBoolean("sixMonthSubscribed", false)))){

                Random random = new Random();

                // nextInt(3) returns 0, 1 or 2, and each value has its own branch, so the extra is
                // always set.
                int randomInt = random.nextInt(3);

                Intent intent = new Intent(this, MainActivity.class);
                if (randomInt == 0) {
                    intent.putExtra("fromCardView", "fromCardRibson");

                } else if (randomInt == 1) {
                    intent.putExtra("fromCardView", "fromCardNotifyPremium");

                } else if (randomInt == 2) {
                    intent.putExtra("fromCardView", "fromCardView");

                }
                startActivity(intent);

            }





        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * The keyword "share" opens a system chooser over a plain-text ACTION_SEND. Any other value
     * targets that package directly. An app that is not installed raises
     * ActivityNotFoundException, which is caught, so nothing opens. A null packageName fails the
     * equals call and is caught by the outer catch.
     */
    public static void shareToApp(final Context context, final String packageName, String description) {
        try {
            Intent share =
                    new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, description);
            share.setType("text/plain");
            try {
                if(packageName.equals("share")){
                    context.startActivity(Intent.createChooser(share, "Share Stride"));
                }else{
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setPackage(packageName);
                    context.startActivity(share);
                }

            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Builds its own chooser list from every activity that handles ACTION_SEND. It drops packages
     * whose names contain "riatech", "translate" or "nfc" and gives each remaining one an explicit
     * component. Mail-style packages get message/rfc822 and a subject line; all others get plain
     * text.
     */
    public static void shareWithChooser(final Context context, String description) {

        try{
            Resources resources = context.getResources();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            final PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
            final List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            // The loop visits matches in the order PackageManager returns them, so the final order
            // depends on that order as well as on the rules below.
            for (int i = 0; i < matches.size(); i++) {

                ResolveInfo info = matches.get(i);
                String packageName = info.activityInfo.packageName;

                if (!(packageName.contains("riatech") || packageName.contains("translate") || packageName.contains("nfc"))) {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);

                    if (packageName.contains("facebook")) {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, description);
                    } else if (packageName.contains("twitter")) {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, description);
                    } else if (packageName.contains("android.apps.inbox") ||
                            packageName.contains("android.gm")) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, description);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                        intent.setType("message/rfc822");
                    } else {

                        try {
                            intent.setType("text/plain");
                        } catch (Exception e) {
                            intent.setType("text/plain");
                            e.printStackTrace();
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, description);
                    }

                    // bluetooth goes first, messaging apps right after it
                    if (packageName.contains("bluetooth")) {
                        // Example: messaging A, bluetooth B, other C, messaging D arrive in that
                        // order. A is appended because the list is empty, giving [A]. B goes to
                        // the front: [B,A]. C is appended: [B,A,C]. D goes to index 1: [B,D,A,C].
                        intentList.add(0, new LabeledIntent(intent,
                                packageName, info.loadLabel(pm), info.icon));
                    } else if ((intentList.size() > 0) && (packageName.contains("messaging") ||
                            packageName.contains("whatsapp") || packageName.contains("android.talk") ||
                            packageName.contains("com.facebook.orca") || packageName.contains("telegram.messenger") ||
                            packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") ||
                            packageName.contains("com.tencent.mm") || packageName.contains("line.android") ||
                            packageName.contains(".android.talk"))) {
                        intentList.add(1, new LabeledIntent(intent,
                                packageName, info.loadLabel(pm), info.icon));
                    } else {
                        intentList.add(new LabeledIntent(intent,
                                packageName, info.loadLabel(pm), info.icon));
                    }
                }
            }

            // The first entry becomes the chooser's main intent and is removed, so it is not
            // listed twice among the extras. With every package filtered out, get(0) throws and
            // the catch leaves nothing shown.
            Intent openInChooser = Intent.createChooser(intentList.get(0),
                    resources.getString(R.string.share_via));
            intentList.remove(0);

            LabeledIntent[] extraIntents = intentList.toArray(
                    new LabeledIntent[intentList.size()]);

            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            context.startActivity(openInChooser);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Each recognized keyword maps to one fixed package, and matching is case-sensitive (only
     * "BBM" is upper case). "all" falls through to default, so it and every unknown keyword open
     * shareWithChooser. A null keyword makes the switch throw; the catch swallows it and nothing
     * is shared.
     */
    public static void shareToSocialApp(final Context context, String socialApp, String description) {
        try{
            String packageNmae = "";
            switch (socialApp) {

                case "whatsapp":

                    packageNmae = "com.whatsapp";
                    break;

                case "facebook":

                    packageNmae = "com.facebook.katana";
                    break;

                case "instagram":

                    packageNmae = "com.instagram.android";
                    break;

                case "messenger":

                    packageNmae = "com.facebook.orca";
                    break;

                case "line":

                    packageNmae = "jp.naver.line.android";
                    break;

                case "wechat":

                    packageNmae = "com.tencent.mm";
                    break;

                case "telegram":

                    packageNmae = "org.telegram.messenger";
                    break;

                case "viber":

                    packageNmae = "com.viber.voip";
                    break;

                case "imo":

                    packageNmae = "com.imo.android.imoim";
                    break;

                case "snapchat":

                    packageNmae = "com.snapchat.android";
                    break;

                case "hangout":

                    packageNmae = "com.google.android.talk";
                    break;

                case "skype":

                    packageNmae = "com.skype.raider";
                    break;

                case "BBM":

                    packageNmae = "com.bbm";
                    break;

                case "tumbler":

                    packageNmae = "com.tumblr";
                    break;

                case "twitter":

                    packageNmae = "com.twitter.android";
                    break;

                case "kick":

                    packageNmae = "kik.android";
                    break;

                case "pinterest":

                    packageNmae = "com.pinterest";
                    break;

                case "vk":

                    packageNmae = "com.vkontakte.android";
                    break;

                case "flicker":

                    packageNmae = "com.yahoo.mobile.client.android.flickr";
                    break;

                case "plus":

                    packageNmae = "com.google.android.apps.plus";
                    break;

                case "gmail":

                    packageNmae = "com.google.android.gm";
                    break;

                case "all":


                default:

                    shareWithChooser(context, description);
                    return;
            }
            shareToApp(context,packageNmae,description);

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * The context is used for most launches, but the premium branch and openUrlExternally launch
     * from this activity itself. Every failure, including the explicit throws when a pattern split
     * gives no second piece, ends in the outer catch, so a bad link opens nothing.
     */
    public void handleDeepLink(String deepUrl, String captionString, final Context context){

        try {
            String captionFromDeepUrl = "";
            String deepLinkUrl = deepUrl;
            if(deepUrl.contains("cookbook://app")){
                deepLinkUrl = deepUrl.replace("cookbook://app","links.example");
            }
            try {
                if(deepLinkUrl.contains("catdisplayname=")){
                    // Takes the text between the first and second "catdisplayname=" and
                    // URL-decodes it. A URL ending in "catdisplayname=" splits into a single
                    // piece, so index 1 throws and the caption falls back to captionString.
                    captionFromDeepUrl = URLDecoder.decode(deepLinkUrl.split("catdisplayname=")[1]);
                }else{
                    captionFromDeepUrl = captionString;
                }

            } catch (Exception e) {
                e.printStackTrace();
                captionFromDeepUrl = captionString;
            }

            // The branches use substring tests checked in this order, and the first match wins. A
            // URL such as links.example/openurl/x/review is handled as openurl, not review.
            if (deepLinkUrl.contains("links.example")) {



                if (deepLinkUrl.contains("links.example/referralurl/")) {

                    // The second piece of the pattern split becomes the URL to open in the
                    // MainActivity webview.
                    String[] parts = DeepLinkPatterns.REFERRAL.split(deepLinkUrl);
                    if (parts != null && parts.length > 1) {

                        String urlToOpen = parts[1];

                        Intent intent = new Intent(context, MainActivity.class);

                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", urlToOpen);

                        try {
                            args.putString("title", context.getString(R.string.sharedtext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // "#noparams" anywhere in the piece sets params to false; otherwise it is
                        // true.
                        if (parts[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }
                        args.putBoolean("referal", true);
                        // A null or empty caption is stored as an empty title, so the title key
                        // always holds a string.
                        if (captionFromDeepUrl == null || captionFromDeepUrl.isEmpty()) {
                            args.putString("title", "");
                        } else {
                            args.putString("title", captionFromDeepUrl);
                        }

                        intent.putExtra("args", args);
                        context.startActivity(intent);
                    } else {
                        throw new Exception();
                    }
                } else if (deepLinkUrl.contains("links.example/share/")) {

                    String[] parts = DeepLinkPatterns.SHARE.split(deepLinkUrl);
                    if (parts != null && parts.length > 1) {

                        String urlAfterShare = parts[1];
                        // Example: a piece "chat/Hi there" gives the keyword "chat" and the text
                        // "Hi there". An unknown keyword like that goes to the chooser. A piece
                        // with no "/" splits into one part, and nothing happens.
                        String[] sharedParts = urlAfterShare.split("/");
                        if (sharedParts != null && sharedParts.length > 1) {

                            String appToShare = sharedParts[0];
                            // replace removes every "keyword/" in the piece, not just the first,
                            // so that substring inside the message text is removed as well.
                            urlAfterShare = urlAfterShare.replace(appToShare + "/", "");
                            SecondActivity.shareToSocialApp(context, appToShare, urlAfterShare);

                        }

                    } else {
                        throw new Exception();
                    }

                } else if (deepLinkUrl.contains("links.example/buypremium") || deepLinkUrl.contains("links.example/premium")) {
                    try {


                        // Uses this activity rather than the passed context, always with the
                        // "fromCardView" value.
                        Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (deepLinkUrl.contains("links.example/openurl/")) {


                    String[] parts = DeepLinkPatterns.OPEN_URL.split(deepLinkUrl);
                    if (parts != null && parts.length > 1) {

                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", parts[1]);
                        // Same #noparams rule as the referral branch. This branch and openurl2
                        // differ only in the pattern used to split the URL.
                        if (parts[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }
                        if (captionFromDeepUrl == null || captionFromDeepUrl.isEmpty()) {
                            args.putString("title", "");
                        } else {
                            args.putString("title", captionFromDeepUrl);
                        }
                        intent.putExtra("args", args);
                        context.startActivity(intent);
                    } else {
                        throw new Exception();
                    }
                } else if (deepLinkUrl.contains("links.example/openurl2/")) {

                    String[] parts = DeepLinkPatterns.OPEN_URL_SECOND.split(deepLinkUrl);
                    if (parts != null && parts.length > 1) {

                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", parts[1]);
                        if (parts[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }
                        if (captionFromDeepUrl == null || captionFromDeepUrl.isEmpty()) {
                            args.putString("title", "");
                        } else {
                            args.putString("title", captionFromDeepUrl);
                        }
                        intent.putExtra("args", args);
                        context.startActivity(intent);
                    } else {
                        throw new Exception();
                    }
                } else if (deepLinkUrl.contains("links.example/openurlexternally/")) {


                    String[] parts = DeepLinkPatterns.OPEN_URL_EXTERNALLY.split(deepLinkUrl);
                    if (parts != null && parts.length > 1) {

                        String urlToOpen = parts[1];
                        openUrlExternally(urlToOpen);
                    } else {
                        throw new Exception();
                    }
                } else if (deepLinkUrl.contains("links.example/review")) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(context, context.getString(R.string.rateusposttext), Toast.LENGTH_LONG).show();
                        try {
                            context.startActivity(goToMarket);
                        } catch (Exception e) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (deepLinkUrl.contains("links.example/feedback")) {

                    // Opens the webview screen in feedback mode with an empty URL and a fixed
                    // "Feedback" title.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle args = new Bundle();
                    args.putBoolean("feedback", true);
                    args.putString("url", "");
                    args.putString("title", "Feedback");
                    intent.putExtra("args", args);
                    context.startActivity(intent);
                }
                else if (deepLinkUrl.contains("links.example/goback")) {

                    try {
                        // Works only when context is an Activity; otherwise the cast throws and is
                        // caught, and nothing happens.
                        Activity activity = (Activity) context;
                        activity.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any links.example URL that matches no branch, and any URL outside that host,
                    // is opened in an outside app.
                    openUrlExternally(deepLinkUrl);
                }

            } else {
                openUrlExternally(deepLinkUrl);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void openUrlExternally(String urlToOpen) {
        try{
            if(!urlToOpen.contains("cookbook://app")){
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads R.raw.data as UTF-8 in 1024-character chunks and stores the whole text under "jsonval"
     * in prefs. If a read fails partway, the catch only logs it, and the part read so far is still
     * stored.
     */
    public void parseContentFromRaw(){

        try{
            Resources resources = getResources();
            InputStream inputStream = resources.openRawResource(R.raw.data);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String jsonString = writer.toString();
            prefs.edit().putString("jsonval", jsonString).apply();
        }catch (Exception e){
            e.printStackTrace();
        }

    }




    /**
     * The activity whose current tab AdFragmentCallback puts back after an interstitial.
     */
    public class AdsFragmentHost {
        /**
         * Holds the enclosing activity, so keeping this object also keeps that activity reachable.
         */
        public SecondActivity activity = SecondActivity.this;
    }

    /**
     * Each instance runs once. doInBackground fills requestUrl, and onPostExecute sends it and
     * passes this task to SplashResultHandler, which can reach the fields declared here.
     */
    public class SplashFetchTask extends AsyncTask<Void, Void, Void> {

        public SecondActivity activity = SecondActivity.this;
        public String requestUrl;
        public String message = "";
        public String type = "";
        public String url = "";
        public String fragment = "";
        public String imageUrl = "";
        public String buttonText = "";
        public Boolean showSplash = false;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Starts from the query string built by queryBuilder; if that field is null, the
                // exception is swallowed and requestUrl stays null.
                requestUrl = "https://content.example/splash.php" + queryBuilder.getQueryString();
                requestUrl += "&apppage=home";


                // "&pass=1" is added only on the first run ever. The flag is cleared here, before
                // the request is sent, so a failed send does not bring the parameter back on later
                // runs.
                if (prefs.getBoolean("firstAppLaunch", true)) {
                    requestUrl += "&pass=1";
                    prefs.edit().putBoolean("firstAppLaunch", false).apply();
                }


            } catch (Exception e) {
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                Log.d("fajtur", requestUrl);
                // Runs on the main thread. The builder from q9.e_2.b is cast to q9.q_2 and given
                // the URL, the value 60_000 and a "bolton" header from a string resource. The
                // object returned by a() receives a SplashResultHandler bound to this task.
                t9.c_2<t9.a_2> builder = q9.e_2.b(getApplicationContext());
                q9.q_2 request = (q9.q_2) builder;
                request.f(requestUrl);
                request.b(60_000);
                request.setHeader("bolton", getString(R.string.featuredboltons));
                w9.a_2<JsonObject> future = request.a();
                ((g9.h_2) future).m(new SplashResultHandler(SecondActivity.SplashFetchTask.this));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // An unknown item id leaves currentFragment unchanged but still replaces it. Selecting
            // the current tab again also replaces its fragment with itself.
            switch (item.getItemId()) {
                case R.id.navigation_r:
                    currentFragment = homeFragment;
                    break;
                case R.id.navigation_p:
                    currentFragment = plansFragment;
                    break;
                case R.id.navigation_d:
                    currentFragment = settingsFragment;
                    break;
                default:
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = new androidx.fragment.app.BackStackRecord(fm);
            ft.replace(R.id.tab_content, currentFragment);
            ft.commit();
            // Returning true lets the tapped item show as selected.
            return true;
        }
    };

    @Override
    public void onDestroy() {
        Log.d("wefwaewfa", " destroy ");

        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.d("wefwaewfa", " pause ");


        super.onPause();
        try {
            // Sets paused to true whenever the activity pauses.
            paused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A dialog still showing is dismissed so it does not stay on screen while the activity
            // is not in the foreground.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        Log.d("wefwaewfa", " resume ");
        super.onResume();
    }

}
