/*
 * Builds one query string, in a fixed order, from the purchase flags in "prefs.xml", the package
 * version, the device's ANDROID_ID, the network country and the default locale.
 */
package web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import walking.workout.weightloss.R;

/**
 * The device query that server requests carry, with the same fields as
 * MainActivity.buildQueryParams.
 */
public class QueryBuilder {
    public Activity activity;

    public QueryBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Begins with "?", so further parameters are joined with "&". data=1 comes first when any
     * purchase flag is set.
     */
    public String getQueryString() {
        SharedPreferences prefs = activity.getSharedPreferences("prefs.xml", 0);
        String queryString = "?";
        // Any one of the three flags adds data=1, giving "?data=1&appname=..." instead of
        // "?appname=...".
        if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false))
            queryString = "?" + "data=1&";

        String versionName = "";
        int versionCode = 0;
        String deviceId = "";
        // A failure here leaves the version name empty, the code 0 and the device id empty, and
        // the query is still built.
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the country falls back to "in".
        String simCountry = manager != null ? manager.getNetworkCountryIso() : "in";

        // Values are joined as they are; lang and inputlang both carry the default locale's
        // language.
        return queryString + "appname=" + activity.getString(R.string.app_name) + "&country=" + Locale.getDefault().getCountry() + "&devid=" + deviceId + "&simcountry=" + simCountry + "&version=" + versionName + "&versioncode=" + versionCode + "&lang=" + Locale.getDefault().getLanguage() + "&inputlang=" + Locale.getDefault().getLanguage() + "&android&n2021";
    }
}
