/*
 * Posts one notification for the messaging service, with or without a big picture. The constructor
 * keeps the title, text, tap intent and manager. a takes a Bitmap and shows it in big-picture
 * style, b posts the same notification without a picture, and i does nothing. Both posting paths
 * use channel "1074" and notification id 1, so a new post replaces the previous one if it is still
 * shown.
 */
package app.workout;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import walking.workout.weightloss.MyFirebaseMessagingService;
import walking.workout.weightloss.R;

public class NotificationIconTarget extends z2.c_2 {
    public final String text;
    public final NotificationManager notificationManager;
    public final PendingIntent pendingIntent;
    public final String title;
    public final MyFirebaseMessagingService service;
    public NotificationIconTarget(MyFirebaseMessagingService service, String title, String text, PendingIntent pendingIntent, NotificationManager notificationManager) {
        this.service = service;
        this.title = title;
        this.text = text;
        this.pendingIntent = pendingIntent;
        this.notificationManager = notificationManager;
    }

    @Override
    public void i(Drawable placeholder) { }

    @Override
    public void a(Object bitmap, a3.b_2 transition) {
        // The cast throws ClassCastException if the object passed in is not a Bitmap, and then
        // nothing is posted.
        Bitmap icon = (Bitmap) bitmap;
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, "1074");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.notification.icon = R.mipmap.ic_launcher;
        NotificationCompat.BigPictureStyle big = new NotificationCompat.BigPictureStyle();
        big.bigPicture(icon);
        notificationBuilder.setStyle(big);
        // With auto-cancel and this content intent, tapping the notification fires the intent and
        // removes the notification.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.contentIntent = pendingIntent;
        // Id 1 is the same one b uses, so whichever method runs last replaces the other's
        // notification.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void b(Drawable errorDrawable) {
        // Same builder setup as a, minus the picture style, so the title and text still appear.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, "1074");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.notification.icon = R.mipmap.ic_launcher;
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.contentIntent = pendingIntent;
        notificationManager.notify(1, notificationBuilder.build());
    }
}
