/*
 * HTTP response handler that keeps a fetched home-images answer in the activity's preferences. On
 * success it parses the body and requires a "homeImages" object with a "create" field. It then
 * saves the full response text, followed by three background entries. Each entry has its own try,
 * so one missing key skips only that entry. Failures change nothing.
 */
package app.workout;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import walking.workout.weightloss.MainActivity;

public class HomeImagesHandler extends AsyncHttpResponseHandler {
    public final MainActivity activity;
    public HomeImagesHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // A null body makes this constructor throw, and the outer catch then skips every
            // write.
            String responseText = new String(responseBody);
            JSONObject jsonObj = new JSONObject(responseText);
            jsonObj = jsonObj.getJSONObject("homeImages");
            // Throws JSONException when "create" is missing; the outer catch then skips every
            // write.
            jsonObj.getString("create");
            // MainActivity refreshes the journal once a day once an answer is kept here.
            activity.prefs.edit().putString("journalData", responseText).apply();
            // Each entry is read from the inner "homeImages" object, not the top level, and is
            // saved under a different preference key.
            try {
                activity.prefs.edit().putString("waterTracker", jsonObj.getString("waterTracker")).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                activity.prefs.edit().putString("walkingTimerBg", jsonObj.getString("walkingTimer")).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                activity.prefs.edit().putString("stepsTrackerBg", jsonObj.getString("stepsTracker")).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a network or HTTP failure, every stored value stays as it was.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
