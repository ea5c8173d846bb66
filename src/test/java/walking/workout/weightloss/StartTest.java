/*
 * Follows a cold start from the launcher intent through MainActivity and SplashScreen to
 * SecondActivity on its home tab, checking each hand-off by the next started activity that the
 * shadow application records.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import workout.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher intent, after the onboarding: MainActivity, then the splash, then the home tab. */
    @Test
    public void launcherReachesTheHomeTabThroughTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these three permissions up front keeps a permission request from taking the
        // place of the expected next activity.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // appOpened=true skips the onboarding, so MainActivity goes straight to the splash.
        app.getSharedPreferences("prefs.xml", 0).edit().putBoolean("appOpened", true).apply();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());

        SplashScreen splashScreen = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
        // The splash loads on its own thread; joining it and then idling two seconds lets the
        // delayed start of SecondActivity run.
        splashScreen.loadingThread.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splashScreen.isFinishing());

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, main).setup().get();
        // One more idle attaches the fragment chosen at start before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_r, second.bottomNav.getSelectedItemId());
        assertTrue(second.currentFragment instanceof MainFragment);
    }
}
