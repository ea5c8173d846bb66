// Stand-in for the ad SDK's settings-manager binder interface: the calls its proxy makes.
package ads.client;

import java.util.List;

import ads.AdapterCreator;
import ads.InitListener;
import wrapped.WrappedObject;

public interface MobileAdsSettingManager {
    void openDebugMenu(String s, WrappedObject wrapper);
    void setInitListener(InitListener listener);
    void setRequestConfiguration(RequestConfigurationParcel configuration);
    void setPluginName(String str);
    List getAdapterStatuses();
    void initialize();
    void setAdapterCreator(AdapterCreator creator);
}
