// Stand-in for the ad SDK's proxy to remote video lifecycle callbacks.
package ads.client;

import android.os.IBinder;

import ads.RemoteProxy;

public final class VideoLifecycleCallbacksProxy extends RemoteProxy implements VideoLifecycleCallbacks {
    public VideoLifecycleCallbacksProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks", 0);
    }
}
