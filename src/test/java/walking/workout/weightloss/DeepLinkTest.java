package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SecondActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(SecondActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void openUrlLinkOpensTheWebPageWithItsCaption() {
        Bundle args = webview("cookbook://app/openurl/https://site.example/page?catdisplayname=Leg%20Day");
        assertEquals("https://site.example/page?catdisplayname=Leg%20Day", args.getString("url"));
        assertEquals("Leg Day", args.getString("title"));
        assertTrue(args.getBoolean("params"));
    }

    @Test
    public void eachInAppLinkOpensItsTarget() {
        Bundle referral = webview("http://links.example/referralurl/https://site.example/r#noparams");
        assertEquals("https://site.example/r#noparams", referral.getString("url"));
        assertTrue(referral.getBoolean("referal"));
        assertFalse(referral.getBoolean("params"));
        assertEquals("https://site.example/two", webview("links.example/openurl2/https://site.example/two").getString("url"));
        Bundle feedback = webview("links.example/feedback");
        assertTrue(feedback.getBoolean("feedback"));
        assertEquals("Feedback", feedback.getString("title"));

        for (String premium : new String[]{"links.example/buypremium", "links.example/premium"}) {
            assertEquals("fromCardView", open(premium).getStringExtra("fromCardView"));
        }
        Intent outside = open("links.example/openurlexternally/https://site.example/x");
        assertEquals("https://site.example/x", outside.getDataString());
        assertEquals("market://details?id=" + app.getPackageName(), open("links.example/review").getDataString());
        assertTrue(open("links.example/goback").hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void shareLinkSendsTheTextAfterTheAppKey() {
        Intent whatsapp = open("links.example/share/whatsapp/Walk with me");
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Walk with me", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // any other key offers every text sender but the excluded ones
        for (String sender : new String[]{"com.example.translate", "com.example.mail"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = sender;
            info.activityInfo.name = sender + ".Send";
            info.nonLocalizedLabel = sender;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        Intent chooser = open("links.example/share/all/Walk with me");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", mail.getComponent().getPackageName());
        assertEquals("Walk with me", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertNull(open("links.example/share/whatsapp"));
    }

    @Test
    public void otherLinksOpenOutsideButNeverTheAppsOwnScheme() {
        Intent other = open("https://elsewhere.example/page");
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://elsewhere.example/page", other.getDataString());
        main.openUrlExternally("cookbook://app/anything");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent open(String link) {
        main.handleDeepLink(link, "", main);
        return shadowOf(app).getNextStartedActivity();
    }

    private Bundle webview(String link) {
        Intent intent = open(link);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("webview", intent.getStringExtra("fragment"));
        return intent.getBundleExtra("args");
    }
}
