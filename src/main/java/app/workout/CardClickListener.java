/*
 * Routes a tap on one of the home screen's cards to an action chosen by an integer code fixed at
 * construction. Codes 0 through 7 each open an in-app screen with a marker extra, flip the stored
 * notification setting, share a store link or open the store page, and any other code opens the
 * developer page. The host fragment's context, preferences and status label are read at click
 * time, so the fragment must be attached and those fields set before a tap arrives.
 */
package app.workout;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.StepCalculator;

public final class CardClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; each of 0 through 7 has its own case, and any other value
     * takes the default branch.
     */
    public final int action;
    /**
     * Read on every click for its context, prefs and notificationStatus label rather than caching
     * them at construction.
     */
    public final HomeFragment host;

    public CardClickListener(HomeFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // Started through the host's context, while cases 1, 4 and 5 go through the
                // fragment's own startActivity; the extra uses the same string as key and value,
                // so receivers only test for its presence.
                Intent intent = new Intent(host.getContext(), MainActivity.class);
                intent.putExtra("fromCardView", "fromCardView");
                host.getContext().startActivity(intent);
                Log.d("clickedcard", "ads");
                return;
            }
            case 1: {
                Intent intent = new Intent(host.getContext(), StepCalculator.class);
                intent.putExtra("privacy", "privacy");
                host.startActivity(intent);
                return;
            }
            case 2: {
                // toggles the stored notification flag and updates its label
                SharedPreferences.Editor editor;
                // The default of true makes an unset flag count as on, so the first tap on a fresh
                // install shows OFF and stores false, and the next tap shows ON and stores true.
                if (!host.prefs.getBoolean("notification", true)) {
                    host.notificationStatus.setText("ON");
                    editor = host.prefs.edit();
                    editor.putBoolean("notification", true).apply();
                } else if (host.prefs.getBoolean("notification", true)) {
                    host.notificationStatus.setText("OFF");
                    editor = host.prefs.edit();
                    editor.putBoolean("notification", false).apply();
                }
                Log.d("clickedcard", "notification");
                return;
            }
            case 3: {
                Intent intent = new Intent(host.getContext(), MainActivity.class);
                intent.putExtra("changePrefs", "changePrefs");
                host.getContext().startActivity(intent);
                return;
            }
            case 4: {
                Intent intent = new Intent(host.getContext(), PrivacyAndTerms.class);
                intent.putExtra("privacy", "privacy");
                host.startActivity(intent);
                Log.d("clickedcard", "pirvacy policy");
                return;
            }
            case 5: {
                Intent intent = new Intent(host.getContext(), PrivacyAndTerms.class);
                intent.putExtra("termsofuse", "termsofuse");
                host.startActivity(intent);
                Log.d("clickedcard", "terms of use");
                return;
            }
            case 6: {
                Log.d("clickedcard", "tell friends");
                // Plain-text share sheet whose link is built from the running package name, so it
                // follows whatever application id is installed.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + host.getContext().getPackageName());
                host.startActivity(Intent.createChooser(intent, "Enjoy this awesome app"));
                return;
            }
            case 7: {
                Log.d("clickedcard", "rate app");
                Toast.makeText(host.getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + host.getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If nothing handles the flagged intent, the same link is retried as an unflagged
                // VIEW intent; an exception from that retry is not caught here.
                try {
                    host.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    host.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + host.getContext().getPackageName())));
                }
                return;
            }
            default: {
                // Any exception, such as no app handling the link, is caught and printed, so the
                // tap ends with only the log line.
                try {
                    host.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("clickedcard", "more apps");
                return;
            }
        }
    }
}
