/*
 * Turns the splash server response into a dialog. It picks which splash to show, copies its fields
 * into the shared SplashFetchTask config, stores the showAds flag, decides whether to show the
 * splash, then builds the dialog and wires its listeners. The three listener classes receive this
 * handler and read the same config and activity state (prefs, dialog, splashUnlimited), so
 * message, type, url and fragment must be set here before any click. The dialog is not shown here:
 * SplashImageLoadListener shows it once the image has loaded.
 */
package walking.workout.weightloss;

import android.app.Dialog;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import requests.ResponseCallback;

public class SplashResultHandler implements ResponseCallback {

    public final SecondActivity.SplashFetchTask config;

    public SplashResultHandler(SecondActivity.SplashFetchTask config) {
        this.config = config;
    }

    @Override
    public void onResponse(Exception ex, Object result) {
        JsonObject response = (JsonObject) result;
        try {

            Log.e("splash_url", "result : "+response);
            JsonObject splashCurrent = null;
            try{
                // a missing "splashes" array fails here and falls back to the single "splash" object
                JsonArray splashArr = response.getAsJsonArray("splashes");

                // Picks the first entry whose message is not yet recorded in "messageSplash", or
                // whose unlimited value is "true". Example: with prefs "empty | A" and entries A
                // (no unlimited) then B, A is skipped and B is chosen. If every entry is skipped,
                // splashCurrent stays null and the "splash" fallback is not used.
                for(int i = 0; i < splashArr.size(); i++){
                    String entryMessage = null;
                    try {
                        // If an entry has no "message", entryMessage stays null, and
                        // contains(null) below throws a NullPointerException. That lands in the
                        // outer catch, which falls back to the single "splash" object.
                        entryMessage = splashArr.get(i).getAsJsonObject().get("message").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    String messageSplashFlag = config.activity.prefs.getString("messageSplash", "empty");
                    String unlimitedFlag = null;
                    try {
                        unlimitedFlag = splashArr.get(i).getAsJsonObject().get("unlimited").getAsString();
                    } catch (Exception e) {
                        // a splash without "unlimited" is shown only once
                    }

                    boolean existingShow;
                    boolean unlimitedShow;
                    existingShow = messageSplashFlag.contains(entryMessage);

                    // Only the text "true" counts; a JSON boolean true also reads as "true"
                    // through getAsString.
                    unlimitedShow = unlimitedFlag != null && unlimitedFlag.equals("true");
                    if(existingShow && !unlimitedShow){
                        continue;
                    } else{
                        splashCurrent = splashArr.get(i).getAsJsonObject();
                        break;
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
                splashCurrent = response.getAsJsonObject("splash");
            }
            JsonObject splash = splashCurrent;

            if (splash != null) {
                // The fields are read in order. If a key such as "image" is missing, the earlier
                // fields are already set, the later ones keep their old values, and showAds is not
                // stored.
                try{
                    config.message = splash.get("message").getAsString();
                    config.imageUrl = splash.get("image").getAsString();
                    config.buttonText = splash.get("button").getAsString();
                    config.type = splash.get("type").getAsString();
                    try{
                        JSONObject jsonObjectRemoteConfig;
                        // The whole response is parsed again with org.json to read the top-level
                        // showAds. When the key is absent, false is stored, which replaces any
                        // earlier value.
                        jsonObjectRemoteConfig = new JSONObject(response.toString());
                        boolean showads = false;
                        if(jsonObjectRemoteConfig.has("showAds")){
                            showads = jsonObjectRemoteConfig.getBoolean("showAds");
                        }
                        config.activity.prefs.edit().putBoolean("showAds", showads).apply();
                        Log.d("remoteCon", "3 showads: " + showads);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            try{
                // When type is null, contains throws and the catch skips this rewrite. After a
                // rewrite, type matches neither "url" nor "inapp".
                if(config.type.contains("http://links.example/")){
                    config.type = config.type.replace("http://links.example/", "links.example");
                }
            } catch(Exception e){
                e.printStackTrace();
            }
            if(!(config.type == null || config.type.equals("null") || config.type.isEmpty())){
                if (config.type.toLowerCase().equals("url")){
                    // A url or inapp splash that lacks this key throws a NullPointerException to
                    // the outermost catch, so no dialog is built.
                    config.url = splash.get("url").getAsString();
                } else if (config.type.toLowerCase().equals("inapp")){
                    config.fragment = splash.get("fragment").getAsString();
                }
                try {
                    // splashUnlimited is assigned only for a usable type; otherwise it keeps
                    // whatever value the activity held before.
                    config.activity.splashUnlimited = splash.get("unlimited").getAsString();
                } catch (Exception e){
                    config.activity.splashUnlimited = "false";
                }
            }
            try{

                // Shows the dialog for an unseen message, or for a seen one marked unlimited.
                // showSplash is only ever set true here, never cleared.
                if(config.activity.prefs.getString("messageSplash", "empty").contains(config.message)){
                    if(config.activity.splashUnlimited != null && config.activity.splashUnlimited.equals("true")){
                        config.showSplash = true;
                    }
                } else{
                    config.showSplash = true;
                }
            } catch(Exception e){
                e.printStackTrace();
            }

            if(config.showSplash){
                try {
                    // A new Dialog replaces activity.dialog each time. The listeners read
                    // activity.dialog when clicked, so they act on the newest dialog.
                    config.activity.dialog = new Dialog(config.activity);
                    try{
                        config.activity.dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent
                        );
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    config.activity.dialog.setCancelable(true);
                    // Android requires requestWindowFeature to run before setContentView, which is
                    // why it comes first.
                    try{
                        config.activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    config.activity.dialog.setContentView(R.layout.layour_dialog_new);

                    ImageView close = config.activity.dialog.findViewById(R.id.close);
                    ImageView img = config.activity.dialog.findViewById(R.id.img);
                    TextView message = config.activity.dialog.findViewById(R.id.message);
                    TextView button = config.activity.dialog.findViewById(R.id.action);
                    ImageView action = config.activity.dialog.findViewById(R.id.action_close);
                    message.setTypeface(Typeface.createFromAsset(config.activity.getAssets(), "Roboto-Regular.ttf"));
                    message.setText(config.message);
                    button.setText(config.buttonText);
                    try {
                        button.setTypeface(Typeface.createFromAsset(config.activity.getApplicationContext().getAssets(), "Roboto-Regular.ttf"));
                        message.setTypeface(Typeface.createFromAsset(config.activity.getApplicationContext().getAssets(), "Roboto-Regular.ttf"));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        img.setClipToOutline(true);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    Log.e("splash_url","resourse start image: "+config.imageUrl);
                    // Picasso loads the image asynchronously, so the dialog may be shown after
                    // this method returns, or not at all if loading fails.
                    Picasso.get().load(config.imageUrl).into(img, new SplashImageLoadListener(this));
                    Log.e("splash_url","resourse end after image ");
                    action.setOnClickListener(new SplashCloseListener(this));
                    SplashActionClickListener splashActionClickListener = new SplashActionClickListener(this);
                    // The close and image views both run the full action, while action_close only
                    // cancels the dialog.
                    close.setOnClickListener(splashActionClickListener);
                    img.setOnClickListener(splashActionClickListener);
                } catch(Exception e){
                    // A view missing from the layout throws a NullPointerException above; it lands
                    // here and leaves the dialog built but without listeners.
                    Log.e("splash_url","resourse error: "+e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
