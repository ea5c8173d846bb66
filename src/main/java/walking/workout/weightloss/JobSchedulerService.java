/*
 * Posts walking reminders from a job that schedules its own next run an hour after each run.
 * onStartJob reads the "walkedCount" counter from SharedPreferences, stores the next step, calls
 * scheduleJob, and may post a random reminder through showRandomNotification. A reminder is posted
 * only while the "walked" flag is false and POST_NOTIFICATIONS is granted. The prefs field is
 * filled in onCreate, which has to run before onStartJob reads it.
 */
package walking.workout.weightloss;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Random;

public class JobSchedulerService extends JobService {

  public SharedPreferences prefs;

  @Override
  public void onCreate() {
    prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    super.onCreate();
  }

  // walkedCount cycles 0..3; each run reschedules itself, and the fourth run resets the "walked" flag
  @Override
  public boolean onStartJob(JobParameters params) {
    Log.d("walkingdata", "count " + prefs.getInt("walkedCount", 0) + "");
    // Each branch reads the counter afresh; a stored value outside 0..3 matches no branch, so
    // nothing is rescheduled and the hourly chain stops.
    if (prefs.getInt("walkedCount", 0) == 0) {
      // apply() writes to disk in the background but updates the in-memory value at once, so the
      // next run already sees the new count.
      prefs.edit().putInt("walkedCount", 1).apply();
      scheduleJob();
      // Example: count 0, walked false and permission granted gives count 1, a next run in an
      // hour, and one reminder posted now.
      if (!prefs.getBoolean("walked", false) && ContextCompat.checkSelfPermission(JobSchedulerService.this, Manifest.permission.POST_NOTIFICATIONS)
        == PackageManager.PERMISSION_GRANTED) {
        showRandomNotification(this);
      }
    } else if (prefs.getInt("walkedCount", 0) == 1) {
      prefs.edit().putInt("walkedCount", 2).apply();
      scheduleJob();
      if (!prefs.getBoolean("walked", false) && ContextCompat.checkSelfPermission(JobSchedulerService.this, Manifest.permission.POST_NOTIFICATIONS)
        == PackageManager.PERMISSION_GRANTED) {
        showRandomNotification(this);
      }
    } else if (prefs.getInt("walkedCount", 0) == 2) {
      prefs.edit().putInt("walkedCount", 3).apply();
      scheduleJob();
      if (!prefs.getBoolean("walked", false) && ContextCompat.checkSelfPermission(JobSchedulerService.this, Manifest.permission.POST_NOTIFICATIONS)
        == PackageManager.PERMISSION_GRANTED) {
        showRandomNotification(this);
      }
    } else if (prefs.getInt("walkedCount", 0) == 3) {
      // No reminder on this step; once "walked" is true earlier in a cycle, the remaining
      // reminders are skipped until this step clears it.
      prefs.edit().putInt("walkedCount", 0).apply();
      scheduleJob();
      prefs.edit().putBoolean("walked", false).apply();
    }

    // The work is done here, so the job is finished when this returns.
    return false;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    return false;
  }

  public final void showRandomNotification(Context context) {
    try {
      // Title and description are picked independently, giving 4 × 4 = 16 pairings; indices 2 and
      // 0 pair the third title with the first description.
      int titleIndex = new Random().nextInt(4);  // [0,3] number from 0 to 3
      int descIndex = new Random().nextInt(4);  // [0,3] number from 0 to 3

      ArrayList<String> titles = new ArrayList<>();
      ArrayList<String> descs = new ArrayList<>();

      titles.add(0, context.getString(R.string.ndtiotle1));
      titles.add(1, context.getString(R.string.ndtiotle2));
      titles.add(2, context.getString(R.string.ndtiotle3));
      titles.add(3, context.getString(R.string.ndtiotle4));

      descs.add(0, context.getString(R.string.ndesc1));
      descs.add(1, context.getString(R.string.ndesc2));
      descs.add(2, context.getString(R.string.ndesc3));
      descs.add(3, context.getString(R.string.ndesc4));

      int ICON = R.drawable.notificon;
      Uri notificationSounds = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      Intent intent = new Intent(context, SecondActivity.class);


      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
              Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // FLAG_IMMUTABLE is required for PendingIntents created on API 31 and later.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_IMMUTABLE);
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationCompat.Builder builder = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        String CHANNEL_ID = "101";
        // IMPORTANCE_HIGH lets the reminder appear as a heads-up on API 26+, where PRIORITY_MAX
        // below is ignored in favour of the channel.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
      }
      builder = new NotificationCompat.Builder(context, "101")
              .setSmallIcon(ICON)
              .setContentTitle(titles.get(titleIndex))
              .setContentText(descs.get(descIndex))
              .setSmallIcon(ICON)
              .setAutoCancel(true)
              .setSound(notificationSounds)
              .setWhen(System.currentTimeMillis())
              .setPriority(NotificationCompat.PRIORITY_MAX)
              .setContentIntent(pendingIntent);
      // A fixed id means each new reminder replaces one still on screen instead of stacking up.
      notificationManager.notify(1, builder.build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void scheduleJob() {
    try {
      JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
      //Here 107 is job id we can put any number over here
      ComponentName componentName = new ComponentName(JobSchedulerService.this, JobSchedulerService.class);
      // The same job id every time means a new schedule replaces any pending instance of this job
      // rather than queuing another; setPersisted keeps it across reboots and needs
      // RECEIVE_BOOT_COMPLETED.
      JobInfo info = new JobInfo.Builder(107, componentName)
              .setMinimumLatency(60*60*1000) // one hour in milliseconds
              .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
              .setPersisted(true)
              .build();

      jobScheduler.schedule(info);
      Log.d("jobshedulevent", "before sending");
    } catch (Exception e) {
      // A failure here is only logged, so no further run is scheduled and the hourly reminders end
      // silently.
      Log.d("jobshedulevent", "error : " + e.getMessage());
      e.printStackTrace();
    }
  }
}
