/*
 * Runs a foreground service whose ongoing notification shows a saved plan title plus a name taken
 * from the start intent. Each start command passes the "walkingName" extra, or an empty string
 * when it is absent or blank, to showForegroundNotification. That method builds a notification on
 * channel "102" whose tap opens ExerciseMain, then promotes the service with startForeground. The
 * prefs field is filled in onCreate and read for the title, so onCreate has to run before any
 * start command.
 */
package walking.workout.weightloss;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import walking.workout.weightloss.exercise_main.ExerciseMain;

public class ForegroundService extends Service {
    /**
     * Opened in onCreate; if showForegroundNotification ran before that, the null dereference
     * would land in its catch block and stop the service.
     */
    public SharedPreferences prefs;
    @Override
    public void onCreate() {
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String walkingName = intent.getStringExtra("walkingName");
        try {
            // Whitespace-only names count as missing, so "  " becomes "" as the content text,
            // while " Morning walk " passes through untrimmed.
            if (walkingName != null && !walkingName.trim().equals("")) {
                showForegroundNotification(this, walkingName);
            } else {
                showForegroundNotification(this, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the system not to recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    public final void showForegroundNotification(Context context, String name) {
        try {
            // Falls back to "Your Plan" when no category name has been stored yet.
            String categoryNameValue = prefs.getString("categoryName", "Your Plan");
            NotificationManager mNotificationManager;
            NotificationCompat.Builder mBuilder;

            Uri notificationSounds = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(context, ExerciseMain.class);

            Log.d("Tokenmessage", "uahfaiuhfuiaewhofiuawe");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels only exist from API 26; re-creating a channel with an existing id keeps the
            // user's settings for it, so doing this on every start does no harm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "102";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "Notification",
                        NotificationManager.IMPORTANCE_DEFAULT);

                channel.setDescription("Game Notifications");
                channel.enableLights(true);
                channel.setVibrationPattern(new long[]{200});

                channel.enableVibration(false);
                mNotificationManager.createNotificationChannel(channel);
            }
            mBuilder = new NotificationCompat.Builder(this, "102")
                    .setSmallIcon(R.drawable.notificon)
                    .setContentTitle(categoryNameValue)
                    .setContentText(name)
                    .setSound(notificationSounds)
                    .setContentIntent(pendingIntent);
            // Reusing notification id 1 means a later start command updates the same ongoing
            // notification rather than adding a second one.
            startForeground(1, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            // A service that could not go to the foreground is not left running.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
