/*
 * Follows the app's launch chain. launch() builds each activity from its intent and idles the
 * looper, next() takes the next intent the app started, and print() dumps the visible text and web
 * pages. The loop ends when no activity follows or after six hops.
 */
package walking.workout.weightloss;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its launcher does, in Robolectric: MainActivity from the launcher intent,
 * then each activity it goes on to start, with the main looper running. Prints each activity and
 * its visible text; asserts nothing. Run it with the README's start command (-DappOpened=true
 * starts as after the onboarding). The user allows the permissions that the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The flag comes from a JVM system property, so only -DappOpened=true writes it before the
        // first activity.
        if (Boolean.getBoolean("appOpened")) {
            app.getSharedPreferences("prefs.xml", 0).edit().putBoolean("appOpened", true).apply();
        }
        // The user allows what the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // At most six activities are visited, so a cycle between activities still ends.
        for (int hops = 0; intent != null && hops < 6; hops++) {
            Activity activity = launch(intent);
            intent = next(app);
            // When nothing starts at once, it waits up to five more seconds; each second pairs a
            // real sleep with a one-second looper advance.
            for (int second = 0; intent == null && second < 5; second++) {
                Thread.sleep(1000); // the app's own threads wait in real time (SplashScreen's second)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                intent = next(app);
            }
            // The activity is printed after the wait, so the output shows its state when the next
            // activity started.
            print(activity);
        }
    }

    /** The next activity the app started, passing over intents for other apps. */
    private static Intent next(Application app) {
        Intent intent;
        // Intents without a component go to other apps; they are printed and skipped. A null
        // intent means nothing more was started.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null && intent.getComponent() == null) {
            System.out.println("   (opens outside the app: " + intent.getAction() + " " + intent.getData() + ")");
        }
        return intent;
    }

    private static Activity launch(Intent intent) {
        try {
            // The component's class is loaded by name and must be an Activity subclass; a missing
            // class fails the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        printView(activity.getWindow().getDecorView());
    }

    private static void printView(View view) {
        // An invisible view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            // A WebView is shown by the last URL it loaded, not by its content.
            System.out.println("   page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printView(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
