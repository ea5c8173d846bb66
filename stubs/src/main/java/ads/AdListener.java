// Stand-in for AdMob's FullScreenContentCallback: failed to show, dismissed, shown.
package ads;

import adtypes.AdContent;

public abstract class AdListener {
    public void replaceFragmentFromAd(AdContent adContent) {
    }

    public void replaceFragment() {
    }

    public void onAdDismissed() {
    }
}
