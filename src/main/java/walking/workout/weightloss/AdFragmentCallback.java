/*
 * Puts the host activity's currentFragment into R.id.tab_content when the ad listener asks for a
 * fragment swap, and only logs when an ad is dismissed. Each replace callback builds a
 * BackStackRecord directly on the activity's support FragmentManager and commits it.
 */
package walking.workout.weightloss;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import adtypes.AdContent;
import ads.AdListener;

/**
 * Reacts to ad callbacks by putting the host activity's currentFragment into
 * R.id.tab_content. Whatever currentFragment holds at call time is used.
 */
public class AdFragmentCallback extends AdListener {

    public final SecondActivity.AdsFragmentHost host;

    public AdFragmentCallback(SecondActivity.AdsFragmentHost host) {
        this.host = host;
    }

    @Override
    public void replaceFragmentFromAd(AdContent adContent) {
        FragmentManager manager = host.activity.getSupportFragmentManager();
        androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(manager);
        transaction.replace(R.id.tab_content, host.activity.currentFragment);
        // commit() schedules the swap to run later on the main thread, and addToBackStack is never
        // called, so Back does not restore the previous fragment.
        transaction.commit();
    }

    @Override
    public void replaceFragment() {
        FragmentManager manager = host.activity.getSupportFragmentManager();
        FragmentTransaction transaction = new androidx.fragment.app.BackStackRecord(manager);
        transaction.replace(R.id.tab_content, host.activity.currentFragment);
        transaction.commit();
    }

    @Override
    public void onAdDismissed() {

        Log.d("showads", "ads Dismiss selectedFragment: " + host.activity.currentFragment);

    }
}
