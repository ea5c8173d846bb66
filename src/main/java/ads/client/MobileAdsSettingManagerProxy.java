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
        // The descriptor must match the stub side so transaction codes mean the same calls.
        super(remote, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", 0);
    }

    @Override
    public final void openDebugMenu(String s, WrappedObject wrapper) {
        Parcel obtain = obtain();
        obtain.writeString(s);
        ParcelUtil.writeInterface(obtain, wrapper);
        // Each send code here must match the numbering the remote stub dispatches on.
        send(6, obtain);
    }

    @Override
    public final void setInitListener(InitListener listener) {
        Parcel obtain = obtain();
        ParcelUtil.writeInterface(obtain, listener);
        send(12, obtain);
    }

    @Override
    public final void setRequestConfiguration(RequestConfigurationParcel configuration) {
        Parcel obtain = obtain();
        ParcelUtil.writeParcelable(obtain, configuration);
        send(14, obtain);
    }

    @Override
    public final void setPluginName(String str) {
        Parcel obtain = obtain();
        obtain.writeString(str);
        send(18, obtain);
    }

    @Override
    public final List getAdapterStatuses() {
        // The reply list is read before the parcel is recycled; reading after recycling is not
        // allowed.
        Parcel obtain = sendForReply(13, obtain());
        ArrayList createTypedArrayList = obtain.createTypedArrayList(AdapterStatusParcel.CREATOR);
        obtain.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void initialize() {
        // initialize carries no arguments, only the interface token.
        send(1, obtain());
    }

    @Override
    public final void setAdapterCreator(AdapterCreator creator) {
        Parcel obtain = obtain();
        ParcelUtil.writeInterface(obtain, creator);
        send(11, obtain);
    }
}
