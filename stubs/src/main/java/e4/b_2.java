// Stand-in for AdMob's InterstitialAdLoadCallback: a the failure, b the loaded ad.
package e4;

public abstract class b_2 {
    public abstract void a(u3.i_2 loadAdError);

    public abstract void b(a_2 interstitialAd);
}
