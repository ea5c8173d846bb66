/*
 * Robolectric tests that drive the ad binder classes by hand. A stub fed raw Parcels must route
 * each code to one controller method and write the reply, and a proxy must send each call with its
 * code. The lite callbacks must fail only once the main looper runs, and the forwarder must copy
 * revenue fields.
 */
package ads.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import ads.AdapterStatusParcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import revenue.RevenueValue;

@RunWith(RobolectricTestRunner.class)
public class AdClientTest {
    private static final String CONTROLLER = "com.google.android.gms.ads.internal.client.IVideoController";

    /** Records the calls that reach it and answers the getters with fixed values. */
    static class RecordingController extends VideoControllerStub {
        /**
         * Names of the void methods reached, in call order; the getters answer with fixed values
         * instead.
         */
        final List<String> calls = new ArrayList<>();
        VideoLifecycleCallbacks callbacks;

        public float getAspectRatio() { return 1.5f; }
        public float getCurrentTime() { return 2.5f; }
        public int getPlaybackState() { return 3; }
        public VideoLifecycleCallbacks getLifecycleCallbacks() { return callbacks; }
        public void setMuted(boolean z) { calls.add("muted " + z); }
        public float getDuration() { return 60f; }
        public void pause() { calls.add("pause"); }
        public void play() { calls.add("play"); }
        public void stop() { calls.add("stop"); }
        public boolean hasCustomControls() { return true; }
        public boolean isExpandOnClick() { return false; }
        public void setLifecycleCallbacks(VideoLifecycleCallbacks c) { calls.add("callbacks " + c); }
        public boolean isMuted() { return true; }
    }

    /**
     * Writes the token and, when withArg is set, one int, then sends the code and asserts that
     * transact returns handled. The reply is rewound to 0 so the caller reads from its start.
     */
    private static Parcel call(RecordingController controller, int code, int arg, boolean withArg, boolean handled) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(CONTROLLER);
        if (withArg) {
            data.writeInt(arg);
        }
        Parcel reply = Parcel.obtain();
        assertEquals(handled, controller.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        return reply;
    }

    @Test
    public void videoControllerStubDispatchesEachCodeAndWritesTheReply() throws Exception {
        RecordingController controller = new RecordingController();
        // Codes 1, 2, 3, 13 and 8 must reach play, pause, setMuted, stop and setLifecycleCallbacks
        // in that order. The int 7 arrives as true, and code 8 with nothing written passes null.
        call(controller, 1, 0, false, true);
        call(controller, 2, 0, false, true);
        call(controller, 3, 7, true, true);
        call(controller, 13, 0, false, true);
        // readException throws if the reply holds an exception instead of success.
        call(controller, 8, 0, false, true).readException();
        assertEquals(List.of("play", "pause", "muted true", "stop", "callbacks null"), controller.calls);

        // Getter codes write a success header, then the value: code 5 gives state 3 and code 6 the
        // duration 60.
        Parcel reply = call(controller, 5, 0, false, true);
        reply.readException();
        assertEquals(3, reply.readInt());
        reply = call(controller, 6, 0, false, true);
        reply.readException();
        assertEquals(60f, reply.readFloat(), 0f);
        // Booleans travel as ints: true reads back as 1 under code 4, and false as 0 under code
        // 12.
        reply = call(controller, 4, 0, false, true);
        reply.readException();
        assertEquals(1, reply.readInt());
        reply = call(controller, 12, 0, false, true);
        reply.readException();
        assertEquals(0, reply.readInt());
        // An unknown code such as 99 must make transact return false.
        call(controller, 99, 0, false, false);

        // asInterface returns the local object itself and turns null into null.
        assertSame(controller, VideoControllerStub.asInterface(controller));
        assertNull(VideoControllerStub.asInterface(null));
    }

    /** A remote end that keeps what each transaction carried and answers an adapter list. */
    static class RecordingBinder extends Binder {
        final List<String> seen = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws unless the proxy wrote the setting manager token first.
            data.enforceInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
            // Records the code, plus the string argument for code 18, sent here only by
            // setPluginName, giving "18 unity".
            seen.add(code + (data.dataAvail() > 0 && code == 18 ? " " + data.readString() : ""));
            reply.writeNoException();
            // Only code 13 gets a body: one AdapterStatusParcel named "adapter", which
            // getAdapterStatuses must read back.
            if (code == 13) {
                reply.writeTypedList(Collections.singletonList(new AdapterStatusParcel("adapter", true)));
            }
            return true;
        }
    }

    @Test
    public void settingManagerProxySendsEachCallWithItsCode() {
        RecordingBinder remote = new RecordingBinder();
        MobileAdsSettingManagerProxy proxy = new MobileAdsSettingManagerProxy(remote);
        proxy.initialize();
        proxy.setPluginName("unity");
        proxy.openDebugMenu("unit", null);
        proxy.setInitListener(null);
        proxy.setAdapterCreator(null);
        proxy.setRequestConfiguration(new RequestConfigurationParcel("G", List.of("device")));
        List statuses = proxy.getAdapterStatuses();
        // Each proxy method maps to one code, and calls with null listeners still send their
        // transaction.
        assertEquals(List.of("1", "18 unity", "6", "12", "11", "14", "13"), remote.seen);
        assertEquals("adapter", ((AdapterStatusParcel) statuses.get(0)).name);
    }

    @Test
    public void liteVersionFailsEveryLoadLaterOnTheMainThread() {
        LiteVersionCallbacks lite = new LiteVersionCallbacks();
        List<Integer> failures = new ArrayList<>();
        lite.loadAd(new AdRequestParcel(), failures::add);
        lite.loadInterstitialAd(new AdRequestParcel(), failures::add);
        // Nothing fails during the load calls themselves; the failures wait on the main looper.
        assertTrue(failures.isEmpty());
        // Running the queued main-thread messages delivers both failures.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, failures.size());
        assertFalse(lite.isLoaded());
        assertNull(lite.getResponseInfo());
        // Each getExtras call returns a new object.
        assertNotSame(lite.getExtras(), lite.getExtras());
    }

    @Test
    public void forwarderHandsRevenueOnAndDropsItWithoutListener() {
        List<RevenueValue> got = new ArrayList<>();
        new AdEventForwarder(got::add).onRevenueEvent(new RevenueEventParcel(2, "EUR", 1500));
        assertEquals("EUR", got.get(0).currencyCode);
        assertEquals(1500, got.get(0).valueMicros);
        assertEquals(2, got.get(0).precisionType);
        // With no listener the event must be accepted without throwing; nothing else is asserted.
        new AdEventForwarder(null).onRevenueEvent(new RevenueEventParcel(2, "EUR", 1500));
    }
}
