// Stand-in for AdMob's InterstitialAd: every load answers "no fill" on the main thread.
package e4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class a_2 {

    public static void b(Context context, String adUnitId, u3.c_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new u3.i_2(3, "No fill."));
            }
        });
    }
}
