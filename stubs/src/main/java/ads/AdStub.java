// Stand-in for the ad SDK's internal ad-manager interface: the members its implementations override.
package ads;

import android.os.Bundle;

import ads.client.AdRequestParcel;
import ads.client.ClientListener;
import ads.client.PaidListener;
import ads.client.ResponseInfoProvider;
import wrapped.WrappedObject;

public abstract class AdStub {
    public abstract ResponseInfoProvider getResponseInfo();
    public abstract String getAdapterName();
    public abstract void loadAd(AdRequestParcel adinfo, LoadCallback adinterface);
    public abstract void loadInterstitialAd(AdRequestParcel adinfo, LoadCallback adinterface);
    public abstract void setClientListener(ClientListener listener);
    public abstract void setVerificationOptions(VerificationOptions options);
    public abstract void setPaidListener(PaidListener listener);
    public abstract void showAd(WrappedObject wrapper);
    public abstract void setRewardCallback(RewardCallback callback);
    public abstract void setFullScreenCallback(FullScreenCallback callback);
    public abstract void showAdImmersive(WrappedObject wrapper, boolean b);
    public abstract void setImmersiveMode(boolean b);
    public abstract boolean isLoaded();
    public abstract RewardItemProvider getRewardItem();
    public abstract Bundle getExtras();
}
