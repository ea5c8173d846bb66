/*
 * Server-side binder stub for the video controller. dispatchTransaction maps codes 1 to 13 onto
 * VideoController methods that subclasses implement. Codes 1, 2, 3, 8 and 13 call void methods and
 * share the success reply after the switch. Getter codes write their own reply and return early.
 * asInterface turns an IBinder into a VideoController, and uses a same-process object in
 * preference to a VideoControllerProxy.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import ads.BinderStub;
import ads.ParcelUtil;

public abstract class VideoControllerStub extends BinderStub implements VideoController {

    /**
     * A null binder gives null. A same-process binder returns the real object from
     * queryLocalInterface, so calls skip parceling. Any other binder is wrapped in a proxy that
     * marshals the calls.
     */
    public static VideoController asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
            return queryLocalInterface instanceof VideoController ? (VideoController)queryLocalInterface : new VideoControllerProxy(iBinder);
        }
    }

    public VideoControllerStub() {
        super("com.google.android.gms.ads.internal.client.IVideoController");
    }

    // Dispatches an incoming binder call by its transaction code.
    @Override
    public final boolean dispatchTransaction(int code,Parcel data,Parcel reply,int flags) {
        IBinder iBinder;
        boolean expandEnabled;
        switch (code) {
            case 1:
                play();
                break;
            case 2:
                pause();
                break;
            case 3:
                // Booleans travel as ints: any nonzero value, such as 1 or 7, means mute, and 0
                // means unmute.
                boolean mute = data.readInt() != 0;
                // Reading is finished after the last argument is read and before the
                // implementation runs, as in case 8.
                ParcelUtil.finishReading(data);
                setMuted(mute);
                break;
            case 4:
                boolean muted = isMuted();
                // The no-exception header must come before the value, because the caller reads
                // that header first.
                reply.writeNoException();
                reply.writeInt(muted ? 1 : 0);
                // Returning here, rather than breaking, keeps the shared writeNoException after
                // the switch from being written a second time.
                return true;
            case 5:
                int state = getPlaybackState();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            case 6:
                float duration = getDuration();
                reply.writeNoException();
                reply.writeFloat(duration);
                return true;
            case 7:
                float currentTime = getCurrentTime();
                reply.writeNoException();
                reply.writeFloat(currentTime);
                return true;
            case 8:
                // A null binder becomes null callbacks. A local binder is used directly, and a
                // remote one is wrapped in a proxy, in the same way as asInterface.
                iBinder = data.readStrongBinder();
                VideoLifecycleCallbacks callbacks;
                if (iBinder == null) {
                    callbacks = null;
                } else {
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
                    callbacks = queryLocalInterface instanceof VideoLifecycleCallbacks ? (VideoLifecycleCallbacks) queryLocalInterface : new VideoLifecycleCallbacksProxy(iBinder);
                }
                ParcelUtil.finishReading(data);
                setLifecycleCallbacks(callbacks);
                break;
            case 9:
                float aspectRatio = getAspectRatio();
                reply.writeNoException();
                reply.writeFloat(aspectRatio);
                return true;
            case 10:
                boolean customControls = hasCustomControls();
                reply.writeNoException();
                reply.writeInt(customControls ? 1 : 0);
                return true;
            case 11:
                VideoLifecycleCallbacks lifecycleCallbacks = getLifecycleCallbacks();
                reply.writeNoException();
                ParcelUtil.writeInterface(reply, lifecycleCallbacks);
                return true;
            case 12:
                expandEnabled = isExpandOnClick();
                reply.writeNoException();
                reply.writeInt(expandEnabled ? 1 : 0);
                return true;
            case 13:
                stop();
                break;
            default:
                // Codes outside 1 to 13 return false, which reports the transaction as not
                // handled.
                return false;
        }
        // Void calls end here and send only the success header. For example, code 1 plays the
        // video and then replies with no payload.
        reply.writeNoException();
        return true;
    }
}
