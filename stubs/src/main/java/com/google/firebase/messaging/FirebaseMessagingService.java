// Stand-in for Firebase Messaging's service: a start intent carrying a push message (its extras are
// the data) calls c(message); one carrying "token" calls d(token).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import x8.x_2;

public abstract class FirebaseMessagingService extends Service {
    public void c(x_2 message) {
    }

    public void d(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("token")) {
            d(intent.getStringExtra("token"));
        } else if (intent != null && intent.getExtras() != null) {
            c(new x_2(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
