// Stand-in for Firebase Analytics: takes the app's events and sends them nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        // A new object each call; Firebase keeps one.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
    }
}
