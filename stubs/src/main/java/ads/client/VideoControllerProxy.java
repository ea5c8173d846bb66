// Stand-in for the ad SDK's proxy to a remote video controller: each call is the transaction code
// that VideoControllerStub dispatches on.
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import ads.ParcelUtil;
import ads.RemoteProxy;

public final class VideoControllerProxy extends RemoteProxy implements VideoController {
    public VideoControllerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IVideoController", 0);
    }

    @Override
    public void play() {
        send(1, obtain());
    }

    @Override
    public void pause() {
        send(2, obtain());
    }

    @Override
    public void setMuted(boolean z) {
        Parcel data = obtain();
        data.writeInt(z ? 1 : 0);
        send(3, data);
    }

    @Override
    public boolean isMuted() {
        return readInt(4) != 0;
    }

    @Override
    public int getPlaybackState() {
        return readInt(5);
    }

    @Override
    public float getDuration() {
        return readFloat(6);
    }

    @Override
    public float getCurrentTime() {
        return readFloat(7);
    }

    @Override
    public void setLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        Parcel data = obtain();
        ParcelUtil.writeInterface(data, callbacks);
        send(8, data);
    }

    @Override
    public float getAspectRatio() {
        return readFloat(9);
    }

    @Override
    public boolean hasCustomControls() {
        return readInt(10) != 0;
    }

    @Override
    public VideoLifecycleCallbacks getLifecycleCallbacks() {
        Parcel reply = sendForReply(11, obtain());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder == null ? null : new VideoLifecycleCallbacksProxy(binder);
    }

    @Override
    public boolean isExpandOnClick() {
        return readInt(12) != 0;
    }

    @Override
    public void stop() {
        send(13, obtain());
    }

    private int readInt(int code) {
        Parcel reply = sendForReply(code, obtain());
        int value = reply.readInt();
        reply.recycle();
        return value;
    }

    private float readFloat(int code) {
        Parcel reply = sendForReply(code, obtain());
        float value = reply.readFloat();
        reply.recycle();
        return value;
    }
}
