/*
 * Ad implementation that never loads anything. Both load methods log a fixed message and post a
 * LoadFailureTask for the given callback to MainThread.handler. Every setter and show method takes
 * no action. Queries return empty results: null response info and reward item, an empty adapter
 * name, isLoaded false and a new empty Bundle.
 */
package ads.client;

import android.os.Bundle;

import ads.AdLog;
import ads.AdStub;
import ads.FullScreenCallback;
import ads.LoadCallback;
import ads.MainThread;
import ads.RewardCallback;
import ads.RewardItemProvider;
import ads.VerificationOptions;

import callbacks.LoadFailureTask;

import wrapped.WrappedObject;

public final class LiteVersionCallbacks extends AdStub {

    @Override
    public final ResponseInfoProvider getResponseInfo() {
        // Null, so callers must null-check before they read response info.
        return null;
    }

    @Override
    public final String getAdapterName() {
        return "";
    }

    @Override
    public final void loadAd(AdRequestParcel request, LoadCallback callback) {
        AdLog.report("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // Posting the task, rather than calling it here, means the callback runs after loadAd has
        // returned, from MainThread.handler's queue.
        MainThread.handler.post(new LoadFailureTask(callback));
    }

    @Override
    public final void loadInterstitialAd(AdRequestParcel request, LoadCallback callback) {
        AdLog.report("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        MainThread.handler.post(new LoadFailureTask(callback));
    }

    @Override
    public final void setClientListener(ClientListener listener) {
    }

    @Override
    public final void setVerificationOptions(VerificationOptions serverSideVerificationOptions) {
    }

    @Override
    public final void setPaidListener(PaidListener listener) {
    }

    @Override
    public final void showAd(WrappedObject wrapper) {
    }

    @Override
    public final void setRewardCallback(RewardCallback callback) {
    }

    @Override
    public final void setFullScreenCallback(FullScreenCallback callback) {
    }

    @Override
    public final void showAdImmersive(WrappedObject wrapper, boolean immersive) {
    }

    @Override
    public final void setImmersiveMode(boolean immersive) {
    }

    @Override
    public final boolean isLoaded() {
        // Always false, because no load ever succeeds in this class.
        return false;
    }

    @Override
    public final RewardItemProvider getRewardItem() {
        return null;
    }

    @Override
    public final Bundle getExtras() {
        // A new Bundle is made on each call, so a caller that changes it does not affect later
        // results.
        return new Bundle();
    }
}
