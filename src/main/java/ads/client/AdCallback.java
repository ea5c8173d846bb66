/*
 * Binder interface that reports ad errors and events and answers queries for mute state, current
 * time and media aspect ratio.
 */
package ads.client;

import android.os.IInterface;

public interface AdCallback extends IInterface {
    void onAdError(AdRequestParcel ad, int errorCode);
    void onAdEvent(AdRequestParcel ad);
    boolean isMuted();
    String getCurrentTime();
    String getMediaAspectRatio();
}
