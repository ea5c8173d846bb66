// Stand-in for the ad SDK's load callback.
package ads;

public interface LoadCallback {
    void onAdFailedToLoad(int errorCode);
}
