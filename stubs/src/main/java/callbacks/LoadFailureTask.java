// Stand-in for the ad SDK's task that reports a failed load: internal error, code 0.
package callbacks;

import ads.LoadCallback;

public final class LoadFailureTask implements Runnable {
    private final LoadCallback callback;

    public LoadFailureTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onAdFailedToLoad(0);
        }
    }
}
