/*
 * Handles a broadcast that may show a one-time price-offer notification. On the first receipt it
 * only sets the "alarmring" preference. On later receipts it posts the notification if the offer
 * has not been viewed, the app has been opened fewer than 2 times, and POST_NOTIFICATIONS is
 * granted. The discount percent is derived from the stored intro and monthly prices, placed into
 * the message, and shown on a high-importance channel that opens SecondActivity, after which an
 * analytics event is logged.
 */
package walking.workout.weightloss.one_time;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.Locale;

import androidx.core.app.NotificationCompat;

import util.BooleanPrefs;

import walking.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;

public class OneTimeNotification extends BroadcastReceiver {

    /**
     * Reassigned on every receive, so it only holds the prefs of the most recent call.
     */
    public SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // The flag is false only before the first broadcast; the else branch at the end sets it,
        // so the offer can appear at the earliest on the second broadcast.
        boolean alarmRangBefore = prefs.getBoolean("alarmring", false);
        if (alarmRangBefore) {
            boolean shown = prefs.getBoolean("onTimeOfferViewed", false);
            if (!shown) {
                int appOpenCount = prefs.getInt("appOpenedtime", 0);
                // Users who have opened the app 2 or more times never get this notification.
                if (appOpenCount < 2) {
                    int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);

                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        try {
                            String title = context.getString(R.string.one_time_offer_title);
                            String introprice = prefs.getString("actualIntroprice", "37");
                            String monthprice = prefs.getString("actualmonthprice", "100");
                            double introValue = 10;
                            if (introprice != null) {
                                // A price that is not a number makes parseDouble throw, and the
                                // outer catch then skips the whole notification.
                                introValue = Double.parseDouble(introprice);
                            }
                            double monthValue = 100;
                            if (monthprice != null) {
                                monthValue = Double.parseDouble(monthprice);
                            }
                            double ratio = introValue / monthValue;
                            double off =ratio * 100;
                            int offprice = 10;
                            try {
                                // Discount is 100 minus the rounded price ratio in percent. With
                                // the defaults "37" and "100": 37/100 = 0.37, off = 37, offprice =
                                // 63.
                                offprice=(100- (int)Math.round(off));
                            }catch (Exception g){
                                g.printStackTrace();
                            }

                            // A negative result is flipped positive, for example intro 150 and
                            // month 100 gives 100 - 150 = -50, which becomes 50. An exact 0 (equal
                            // prices) and anything above 99 fall back to 84. A zero monthly price
                            // also ends at 84: NaN rounds to 0, giving 100, and Infinity rounds to
                            // Long.MAX_VALUE, whose int cast is -1, giving 101.
                            if(offprice<=0){
                                offprice = offprice*-1;
                                if(offprice==0){
                                    offprice=84;
                                }
                            }else if(offprice>99){
                                offprice=84;
                            }
                            // Pads to at least two digits, so 5 becomes "05".
                            String offString = new DecimalFormat("00").format(offprice);
                            String messageStr = context.getString(R.string.one_time_offer_message);
                            // String.replace swaps every "10" in the message resource for the
                            // computed percent.
                            String message = messageStr.replace("10",offString);
                            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Intent notificationIntent = new Intent(context, SecondActivity.class);
                            notificationIntent.putExtra("fromOneTimeNotifiacation",true);
                            // SINGLE_TOP with CLEAR_TOP brings an existing SecondActivity to the
                            // front, and the extra lets it know it was opened from this
                            // notification.
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // FLAG_IMMUTABLE is mandatory for PendingIntents from Android 12 on.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100 /* Request code */, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Notification channels exist only from Android O. Creating the same
                            // channel id again on later receipts leaves the importance of the
                            // existing channel unchanged.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // The user-visible name of the channel.
                                CharSequence name = "Notification";

                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                NotificationChannel  mChannel = new NotificationChannel("1012", name, importance);
                                mNotifyMgr.createNotificationChannel(mChannel);
                            }
                            String CHANNEL_ID="1012";
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
                            mBuilder.notification.icon = R.mipmap.ic_launcher;
                            mBuilder.setContentTitle(title);
                            mBuilder.setContentText(message);
                            mBuilder.setAutoCancel(true);
                            mBuilder.setSound(alarmSound);
                            mBuilder.contentIntent = pendingIntent;
                            mBuilder.notification.when = System.currentTimeMillis();
                            // PRIORITY_MAX stands in for channel importance on versions before O.
                            mBuilder.priority = NotificationCompat.PRIORITY_MAX;
                            // The fixed id 1 means a repeat posting replaces any earlier offer
                            // notification instead of stacking.
                            mNotifyMgr.notify(1 /* ID of notification */, mBuilder.build());
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", Locale.getDefault().getLanguage());
                                bundle.putString("title", title);
                                // The analytics bundle records the message template before
                                // substitution, not the text actually shown.
                                bundle.putString("message", messageStr);
                                FirebaseAnalytics.getInstance(context).logEvent("oneTimeOfferNotificationShown", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // Only this flag is written here; no notification is shown on this first receipt.
            BooleanPrefs.saveBoolean(prefs, "alarmring", true);
        }
    }
}
