/*
 * Handles taps on the splash dialog views that SplashResultHandler wires it to, acting on the
 * config that handler filled in. It first appends the message to the "messageSplash" preference so
 * that SplashResultHandler can skip it next time. It then branches on config.type, ignoring case:
 * "display" cancels the dialog, "url" opens the link, and "inapp" routes config.fragment through
 * handleDeepLink. Each step has its own try/catch, so a failure skips only that step.
 */
package walking.workout.weightloss;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class SplashActionClickListener implements View.OnClickListener {

    public final SplashResultHandler handler;
    public SplashActionClickListener(SplashResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        try{
            // The preference grows one entry per click, for example "empty" then "empty | Hi".
            // SplashResultHandler matches with contains, so a message that is a substring of a
            // recorded one also counts as seen.
            handler.config.activity.prefs.edit().putString("messageSplash", handler.config.activity.prefs.getString("messageSplash", "empty") + " | " + handler.config.message).apply();
        } catch(Exception e){
            e.printStackTrace();
        }
        try{
            // A type that is null, the literal "null", empty or unrecognised runs no branch, so
            // the dialog stays open.
            if(!(handler.config.type == null || handler.config.type.equals("null") || handler.config.type.isEmpty())){
                if(handler.config.type.toLowerCase().equals("display")){
                    try{
                        handler.config.activity.dialog.cancel();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                } else if (handler.config.type.toLowerCase().equals("url")){
                    //deep link
                    if(handler.config.url != null && handler.config.url.contains("links.example")){
                        // A "links.example" URL is handled in-app (which opens it outside when no
                        // in-app page matches); any other URL is opened below with ACTION_VIEW.
                        handler.config.activity.handleDeepLink(handler.config.url, "", handler.config.activity);
                    }
                    else if(!(handler.config.url == null || handler.config.url.isEmpty())){
                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(handler.config.url));
                            handler.config.activity.startActivity(intent);
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The dialog is cancelled after either link path, and also when url is null or
                    // empty.
                    try{
                        handler.config.activity.dialog.cancel();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                } else if (handler.config.type.toLowerCase().equals("inapp")){
                    if(!(handler.config.fragment == null || handler.config.fragment.isEmpty())){
                        // This rewrites config.fragment in place, so a second click sees the
                        // rewritten value.
                        if(handler.config.fragment.contains("sampleapp://app")){
                            handler.config.fragment = handler.config.fragment.replace("sampleapp://app", "links.example");
                        }
                        if(handler.config.fragment.contains("links.example")){
                            handler.config.activity.handleDeepLink(handler.config.fragment, "", handler.config.activity);
                        }
                        try{
                            handler.config.activity.dialog.cancel();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    } else{
                        try{
                            handler.config.activity.dialog.cancel();
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }catch(Exception e){
            // handleDeepLink is not wrapped in its own try, so if it throws, control lands here
            // and the cancel that follows it is skipped.
            e.printStackTrace();
        }
    }
}
