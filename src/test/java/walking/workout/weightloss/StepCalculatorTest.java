/*
 * Tests the step counter screen: opening it from the settings card, the account-access request it
 * starts, and summing the day's step records into stepCountView. Each test sets the signed-in
 * account directly and the @After hook clears it. Reads complete only when the main looper is
 * idled, so each check follows idle().
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StepCalculatorTest {

    @After
    public void signOut() {
        // Clearing the account a test set keeps its signed-in state from reaching the next test.
        q4.a_2.account = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownSteps(StepCalculator steps) {
        return ((TextView) steps.findViewById(R.id.stepCountView)).getText().toString();
    }

    @Test
    public void settingsCardOpensCounterThatAsksForAccessThenShowsTheDaysTotalSteps() {
        SecondActivity main = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // navigation_d shows the tab holding stepsCard; idling lets it attach before the click.
        main.findViewById(R.id.navigation_d).performClick();
        idle();
        main.findViewById(R.id.stepsCard).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(StepCalculator.class.getName(), opened.getComponent().getClassName());

        StepCalculator steps = Robolectric.buildActivity(StepCalculator.class, opened).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(steps).getNextStartedActivityForResult();
        // With no account set, the screen asks for access with request code 4097.
        assertEquals(4097, request.requestCode);

        // The user signs in and grants access; Fit holds three step records for today.
        GoogleSignInAccount account = new GoogleSignInAccount();
        account.dataPoints.add(new DataPoint(DataType.t, 1200));
        account.dataPoints.add(new DataPoint(DataType.t, 3400));
        account.dataPoints.add(new DataPoint(DataType.t, 560));
        q4.a_2.account = account;
        shadowOf(steps).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        // The three records sum to 1200 + 3400 + 560 = 5160.
        assertEquals("5160", shownSteps(steps));
    }

    @Test
    public void refusedAccessReadsNothingNoDataTotalsZeroAndAFailedReadKeepsTheTotal() {
        StepCalculator steps = Robolectric.buildActivity(StepCalculator.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(steps).getNextStartedActivityForResult();
        shadowOf(steps).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // Still signed out: the read stops at the missing account.
        shadowOf(steps).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        // Neither result reads any steps, so the view keeps its empty text.
        assertEquals("", shownSteps(steps));

        // Signed in with access but no data: shown straight away as 0, without asking.
        GoogleSignInAccount account = new GoogleSignInAccount();
        q4.a_2.account = account;
        steps = Robolectric.buildActivity(StepCalculator.class).setup().get();
        idle();
        // With an account already set, no request starts at all.
        assertNull(shadowOf(steps).getNextStartedActivityForResult());
        assertEquals("0", shownSteps(steps));

        // Signed out before Fit answers: the total stays and the failure is logged.
        account.dataPoints.add(new DataPoint(DataType.t, 800));
        // getcount queues a read, and the account is cleared before idle runs it. The read fails
        // and the total stays 0 even though 800 steps were added.
        steps.getcount(null);
        q4.a_2.account = null;
        idle();
        assertEquals("0", shownSteps(steps));
        assertTrue(ShadowLog.getLogsForTag("StepCounter").stream()
                .anyMatch(log -> log.msg.equals("There was a problem getting the step count.")));
    }
}
