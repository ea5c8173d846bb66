/*
 * A background worker that schedules a follow-up run of itself and may post a premium-offer
 * notification chosen at random. doWork first builds and submits a follow-up request for this same
 * class, passing 24 hours and the name "newPremiumNotify". It does this before any preference
 * check, so the chain continues whether or not anything is shown. It then reads purchase flags
 * from prefs.xml. sendPremiumNotification runs only when none of purchased, monthlySubscribed,
 * sixMonthSubscribed or premiumTaken is true and the notification permission is granted.
 */
package walking.workout.weightloss;

import androidx.core.app.NotificationCompat;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import o1.i_2;

import p1.b0_2;

public class WmPremiumNewNotify extends Worker
{

    /**
     * Reassigned on every doWork run, and read only inside doWork.
     */
    public SharedPreferences prefs;
    public final void sendPremiumNotification(Context con)
    {
        try
        {
            Log.d("ewofjaowo"," sendNotification ");
            // title and des are parallel lists of seven entries each, so one random index picks a
            // matching headline and body.
            ArrayList<String> title=new ArrayList<>();
            ArrayList<String> des=new ArrayList<>();
            title.add(0,"Exclusive premium offer\uD83D\uDCAB");
            title.add(1,"Limited time offer\uD83D\uDD14");
            title.add(2,"Unlock everything\uD83D\uDD13");
            title.add(3,"Flash offer\u26A1");
            title.add(4,"Buy premium now\u2728");
            title.add(5,"Unlock premium \uD83D\uDD13");
            title.add(6,"Ready to go premium\u2753");

            des.add(0,"Grab the best premium offers before it ends.");
            des.add(1,"Best premium deals of the day ends soon.");
            des.add(2,"Grab our limited offer soon.");
            des.add(3,"Hurry up to get the best premium plans.");
            des.add(4, "Experience more exclusive benefits.");
            des.add(5, "Hurry up! Special premium offer ends soon.");
            des.add(6,"Upgrade now to unlock all workouts.");
            // nextInt(7) gives 0 to 6, a valid index into both lists.
            int random = new Random().nextInt(title.size());
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(con, MainActivity.class);
            intent.putExtra("fromCardView", "fromCardNotifyPremium");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The PendingIntent is created with FLAG_IMMUTABLE because recent Android versions
            // require a mutability flag. Tapping the notification opens MainActivity with the
            // fromCardView extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(con, 100, intent, PendingIntent.FLAG_IMMUTABLE);

            NotificationManager mNotificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26. Creating a channel again with the same
            // id does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                String id = "16465";
                CharSequence name = "Notification";
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // The channel id here must equal the id created above, or the notification has no
            // channel on API 26 and above.
            NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(con, "16465");
            notificationCompat.notification.icon = R.drawable.notification_trans;
            notificationCompat.setContentTitle(title.get(random));
            notificationCompat.setContentText(des.get(random));

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(des.get(random));
            notificationCompat.setStyle(bigTextStyle);
            notificationCompat.setAutoCancel(true);
            notificationCompat.setSound(defaultSoundUri);
            notificationCompat.contentIntent = pendingIntent;
            notificationCompat.notification.when = System.currentTimeMillis();
            // Priority affects only devices below API 26. From API 26 the channel's default
            // importance decides instead.
            notificationCompat.priority = Notification.PRIORITY_MAX;

            // The fixed id 1 makes each new offer replace a previous one that is still showing.
            mNotificationManager.notify(1, notificationCompat.build());
            try
            {
                // The analytics call has its own try, so an analytics failure cannot undo the
                // notification that was already posted.
                Bundle analyticsBundle = new Bundle();
                analyticsBundle.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(con).logEvent("premiumNewNotifyShown", analyticsBundle);
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
        }

        catch (Exception e)
        {
            Log.d("ewofjaowo"," sendNotification error: "+e.getMessage());
            e.printStackTrace();
        }
    }
    public WmPremiumNewNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @NonNull
    @Override
    public Result doWork()
    {
        Log.d("ewofjaowo"," doWork ");
        try
        {
            // If building or submitting the follow-up request throws, the exception is printed and
            // the preference checks below still run.
            i_2 nextRequest = new i_2.a_2(WmPremiumNewNotify.class)
                    .f(24, TimeUnit.HOURS)
                    .e(o1.b_2.i)
                    .a("newPremiumNotify")
                    .b();
            b0_2.c(getApplicationContext()).b(nextRequest);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // Mode 0 is MODE_PRIVATE. The name passed is "prefs.xml", and the stored flags default
            // to false when absent.
            prefs=getApplicationContext().getSharedPreferences("prefs.xml",0);
            boolean purchased=prefs.getBoolean("purchased", false);
            boolean monthlySubscribed=prefs.getBoolean("monthlySubscribed", false);
            boolean sixMonthSubscribed=prefs.getBoolean("sixMonthSubscribed", false);
            // A single true flag stops the notification. For example, purchased false and
            // monthlySubscribed true skips it.
            if(!(purchased||monthlySubscribed||sixMonthSubscribed))
            {
                Log.d("ewofjaowo"," else :"+prefs.getBoolean("premiumTaken", false));
                if(!prefs.getBoolean("premiumTaken", false))
                {
                    Log.d("ewofjaowo"," premiumTaken ");

                    // Without the POST_NOTIFICATIONS grant, nothing is posted and no analytics
                    // event is logged.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                    {
                        sendPremiumNotification(getApplicationContext());
                    }

                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This same result is returned after both steps, whatever exceptions occurred in either.
        return new Result.c_2() ;

    }
}
