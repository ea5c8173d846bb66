/*
 * Client-side binder proxy for a remote settings manager. Each method writes its arguments into a
 * Parcel from obtain() and sends it with a fixed transaction code. Interfaces are written with
 * ParcelUtil.writeInterface, and the configuration with writeParcelable. Only getAdapterStatuses
 * waits for a reply, which it reads as a typed list of AdapterStatusParcel.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import ads.AdapterCreator;
import ads.AdapterStatusParcel;
import ads.InitListener;
import ads.ParcelUtil;
import ads.RemoteProxy;

import java.util.ArrayList;
import java.util.List;

import wrapped.WrappedObject;

public final class MobileAdsSettingManagerProxy extends RemoteProxy implements MobileAdsSettingManager {

    public MobileAdsSettingManagerProxy(IBinder remote) {
        // This descriptor names the remote interface that every transaction below is addressed to.
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 0);
    }

    @Override
    public final void openDebugMenu(String adUnitId, WrappedObject wrapper) {
        Parcel data = obtain();
        data.writeString(adUnitId);
        ParcelUtil.writeInterface(data, wrapper);
        // Each code, such as 6 here, selects the remote method. Changing a code routes the call to
        // a different method.
        send(6, data);
    }

    @Override
    public final void setInitListener(InitListener listener) {
        Parcel data = obtain();
        ParcelUtil.writeInterface(data, listener);
        send(12, data);
    }

    @Override
    public final void setRequestConfiguration(RequestConfigurationParcel configuration) {
        Parcel data = obtain();
        ParcelUtil.writeParcelable(data, configuration);
        send(14, data);
    }

    @Override
    public final void setPluginName(String pluginName) {
        Parcel data = obtain();
        data.writeString(pluginName);
        send(18, data);
    }

    @Override
    public final List getAdapterStatuses() {
        Parcel reply = sendForReply(13, obtain());
        // createTypedArrayList builds a new list from the reply, so recycling the reply next
        // leaves the returned list intact.
        ArrayList statuses = reply.createTypedArrayList(AdapterStatusParcel.CREATOR);
        reply.recycle();
        return statuses;
    }

    @Override
    public final void initialize() {
        send(1, obtain());
    }

    @Override
    public final void setAdapterCreator(AdapterCreator creator) {
        Parcel data = obtain();
        ParcelUtil.writeInterface(data, creator);
        send(11, data);
    }
}
