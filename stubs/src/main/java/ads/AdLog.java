// Stand-in for the ad SDK's internal logger.
package ads;

import android.util.Log;

public final class AdLog {
    public static void report(String message) {
        Log.e("Ads", message);
    }
}
