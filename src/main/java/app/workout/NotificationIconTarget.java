package app.workout;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import walking.workout.weightloss.MyFirebaseMessagingService;

/**
 * Posts a notification with title, text and pendingIntent when the image callback fires. The
 * failure callback posts the same notification without the image.
 */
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

    /**
     * Nothing is shown while the image is pending.
     */
    @Override
    public void i(Drawable placeHolderDraweble) { }

    @Override
    public void a(Object bitmap, a3.b_2 transition) {
        // Anything other than a Bitmap throws here, and no notification is posted.
        Bitmap icon = (Bitmap) bitmap;
        a0.q_2 notificationBuilder = new a0.q_2(service, "1074");
        notificationBuilder.e(title);
        notificationBuilder.d(text);
        notificationBuilder.s.icon = 2131623940;
        a0.o_2 big = new a0.o_2();
        big.e(icon);
        notificationBuilder.h(big);
        notificationBuilder.c(true);
        notificationBuilder.g = pendingIntent;
        // A fixed id 1 means each new notification replaces the previous one instead of stacking.
        notificationManager.notify(1, notificationBuilder.a());
    }

    @Override
    public void b(Drawable errorDrawable) {
        // The same "1074" string, flags and id as the success path, so only the image differs.
        a0.q_2 notificationBuilder = new a0.q_2(service, "1074");
        notificationBuilder.e(title);
        notificationBuilder.d(text);
        notificationBuilder.s.icon = 2131623940;
        notificationBuilder.c(true);
        notificationBuilder.g = pendingIntent;
        notificationManager.notify(1, notificationBuilder.a());
    }
}
