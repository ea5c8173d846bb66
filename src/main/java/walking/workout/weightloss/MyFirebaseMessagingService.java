/*
 * Builds and posts a notification from the string map of an x_2 message in c. The map supplies the
 * title, body, an optional image URL and a link, and the link is passed on to SecondActivity. When
 * an image URL is present, Glide loads it as a bitmap and NotificationIconTarget posts the
 * notification; otherwise it is built and posted here with id 1. On Android 13 and later nothing
 * is posted without the notification permission. d only logs the string it receives.
 */
package walking.workout.weightloss;

import androidx.core.app.NotificationCompat;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import app.workout.NotificationIconTarget;

import com.bumptech.glide.RequestManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;

import x8.x_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void c(x_2 remoteMessage) {
        Map<String, String> notificationData = remoteMessage.v();
        String link = "";
        if (notificationData.containsKey("link")) {
            link = notificationData.get("link");
            Log.d("messageData", notificationData.get("link"));
            Log.d("messageData", String.valueOf(notificationData.get("title")));
            Log.d("messageData", String.valueOf(notificationData.get("body")));
            Log.d("messageData", String.valueOf(notificationData.get("image")));
        }

        boolean isNotifyPermGiven = true;
        // The permission is checked only on Android 13 and later; older versions are treated as
        // granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            isNotifyPermGiven = false;

        if (isNotifyPermGiven) {

            String title = "", body = "", image = "";
            if (remoteMessage.v().containsKey("title"))
                title = remoteMessage.v().get("title");
            if (remoteMessage.v().containsKey("body"))
                body = remoteMessage.v().get("body");
            if (remoteMessage.v().containsKey("image"))
                image = remoteMessage.v().get("image");


            Intent intent = new Intent(this, SecondActivity.class);
            // CLEAR_TOP makes an already running SecondActivity come to the front, with the
            // activities above it closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("firebaseLink", link);


            int requestCode = 0;
            // Extras are not part of a PendingIntent's identity, and requestCode is always 0.
            // While an earlier one-shot intent is still pending, the system returns it, with its
            // firebaseLink updated to this message's.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String CHANNEL_ID = "1074";
            String CHANNEL_NAME = "Workout Notification";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Recreating a channel with an existing id and the same values does nothing, so
                // this is safe to repeat for each message.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            }


            // With a fixed id of 1, each notification posted here replaces the previous one.
            int notificationId = 1;
            if (image != null && !image.equals("")) {
                // Load the image as a bitmap; the target posts the notification
                RequestManager requestManager = com.bumptech.glide.Glide.with(this);
                com.bumptech.glide.RequestBuilder<Bitmap> request = new com.bumptech.glide.RequestBuilder<>(requestManager.b, requestManager, Bitmap.class, requestManager.q)
                        .a(RequestManager.z).load(image);

                request.x(new NotificationIconTarget(this, title, body, pendingIntent, manager), null, request, c3.e_2.a);
            } else {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(body);
                // The small icon is set on the builder's notification field directly rather than
                // through a setter.
                notificationBuilder.notification.icon = R.drawable.ic_launcher;

                // Auto-cancel removes the notification once it is tapped.
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.contentIntent = pendingIntent;


                manager.notify(notificationId, notificationBuilder.build());
            }
        } else {
            Log.d("messageData", "no permission");
        }

    }

    @Override
    public void d(String token) {
        // The token is only logged; nothing here stores it or sends it on.
        Log.d("tokenval", token);
    }


}
