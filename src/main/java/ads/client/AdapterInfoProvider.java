/*
 * Binder interface that supplies an adapter creator and the lite SDK version info.
 */
package ads.client;

import android.os.IInterface;

import ads.AdapterCreator;

public interface AdapterInfoProvider extends IInterface {
    AdapterCreator getAdapterCreator();
    SdkVersionInfo getLiteSdkVersion();
}
