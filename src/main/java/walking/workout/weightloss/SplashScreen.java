/*
 * Runs the launch screen. It shows the app name in a bundled font and sets a preference flag. It
 * also starts loadingThread, which waits about one second, opens SecondActivity, and then starts a
 * two-second timer that finishes this activity. The storage and camera permission check in
 * onCreate does not gate anything. A separate path through showPermissionDialog and
 * onRequestPermissionsResult prompts again until every listed permission is granted, then starts
 * the same loadingThread.
 */
package walking.workout.weightloss;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class SplashScreen extends Activity
{
    /**
     * Used both as the list passed to the permission request and as the list checked again when
     * the result arrives.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Shared by onCreate and onRequestPermissionsResult, both of which call start on it.
     */
    public Thread loadingThread;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        try
        {
            TextView appName=findViewById(R.id.appName);
            // createFromAsset throws if the font asset cannot be loaded. The setVisibility call is
            // then skipped, and the view keeps the visibility set in the layout.
            Typeface typeface=Typeface.createFromAsset(getApplicationContext().getAssets(),"Roboto-Regular.ttf");
            appName.setTypeface(typeface);
            appName.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // With a 2000 ms duration and an empty onTick, only onFinish matters, and it closes the
        // splash two seconds after start() is called.
        final CountDownTimer countDownTimer=new CountDownTimer(2000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                try
                {
                    finish();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        };
        // The finally block runs even if sleep is interrupted, so SecondActivity is always opened.
        loadingThread = new Thread()
        {
            public void run()
            {
                try
                {
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    Intent i = new Intent(SplashScreen.this, SecondActivity.class);
                    startActivity(i);
                    try
                    {
                        // The timer starts only after SecondActivity is launched, so the splash
                        // closes about three seconds after the thread starts: 1 s of sleep plus
                        // the 2 s timer.
                        countDownTimer.start();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };

        // the result is not used; the splash continues either way
        hasPermissions(this, permissions);
        loadingThread.start();
        try

        {
        // Uses the preferences file named after the package, in private mode. changeLogShown is
        // set to true on every launch.
        SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
          // apply() writes the preference asynchronously and reports no failure, so the catch only
          // covers errors thrown before or during the call.
          settings.edit().putBoolean("changeLogShown", true).apply();

        }
        catch(Exception e )
        {
            e.printStackTrace();
        }



    }

    /**
     * Stops at the first permission not granted and returns false. A null or empty array, or an
     * exception during checking, returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions)
    {
        try
        {
            if (permissions != null)
            {
                for (String permission : permissions)
                {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    {
                        return false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Waits 800 ms before showing a non-cancelable dialog. Because the 1000 ms interval is longer
     * than the 800 ms duration, onFinish runs without any tick in between. The dialog's only
     * button requests every permission in the array under request code 224.
     */
    public void showPermissionDialog()
    {
        try
        {
            CountDownTimer countDowntimer=new CountDownTimer(800,1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {

                }

                @Override
                public void onFinish()
                {
                        try
                        {
                            new AlertDialog.Builder(SplashScreen.this).setCancelable(false).setMessage("Need Permission").setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    try
                                    {
                                        // The outcome comes back in onRequestPermissionsResult
                                        // under the same code 224.
                                        androidx.core.app.ActivityCompat.requestPermissions(SplashScreen.this, permissions, 224);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }).create().show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                }
            };
            countDowntimer.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }


    @Override
    public void onPause()
    {
        super.onPause();

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Any other request code falls through to the return and is ignored.
        switch (requestCode)
        {
            case 224:
                {
                try
                {
                    // Both branches behave the same way: the choice depends only on hasPermissions
                    // over the full list, not on the first grant result.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        if (!hasPermissions(this, this.permissions))
                        {
                            showPermissionDialog();
                        }
                        else
                        {
                            // A Thread can be started only once. If onCreate already started it,
                            // this call throws IllegalThreadStateException, which the catch below
                            // prints.
                            loadingThread.start();
                        }

                    }
                    else
                    {
                        if (!hasPermissions(this, this.permissions))
                        {
                            showPermissionDialog();
                        }
                        else
                        {
                            loadingThread.start();
                        }


                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            return;
        }
    }
}
