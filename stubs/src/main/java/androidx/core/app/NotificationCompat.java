// Stand-in for AndroidX NotificationCompat: its Builder and styles build a real android.app.Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

    public static class Builder {
        public final Notification notification = new Notification();
        public PendingIntent contentIntent;
        public int priority;
        private final Context context;
        private final String channelId;
        private CharSequence title;
        private CharSequence text;
        private boolean autoCancel;
        private Uri sound;
        private Style style;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        public Builder setSmallIcon(int icon) {
            notification.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder setWhen(long when) {
            notification.when = when;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Notification build() {
            // Unlike AndroidX, this always uses the channel constructor, which exists only from
            // API 26 on.
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(notification.icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .setSound(sound)
                    .setWhen(notification.when)
                    .setPriority(priority)
                    .setContentIntent(contentIntent);
            if (style != null) {
                builder.setStyle(style.platform());
            }
            return builder.build();
        }
    }

    public abstract static class Style {
        abstract Notification.Style platform();
    }

    public static class BigTextStyle extends Style {
        private CharSequence text;

        public BigTextStyle bigText(CharSequence text) {
            this.text = text;
            return this;
        }

        @Override
        Notification.Style platform() {
            return new Notification.BigTextStyle().bigText(text);
        }
    }

    public static class BigPictureStyle extends Style {
        private Bitmap picture;

        public BigPictureStyle bigPicture(Bitmap picture) {
            this.picture = picture;
            return this;
        }

        @Override
        Notification.Style platform() {
            return new Notification.BigPictureStyle().bigPicture(picture);
        }
    }
}
