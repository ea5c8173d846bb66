/*
 * Shows a step total read through the Google Play services fitness API. onCreate and getcount both
 * test the current account against mFitnessOptions with q4.a_2.b. When that test fails they call
 * q4.a_2.c with request code 4097, and onActivityResult reads the count once that flow returns
 * RESULT_OK. Otherwise they call readStepCount directly. readStepCount sets up a one-year window,
 * issues a read for DataType.t, and sends the asynchronous result to listeners that write the
 * total into stepCountView or log the failure.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import d6.j_2;
import d6.k_2;
import d6.u_2;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import r5.a0_2;

import w4.d0_2;
import w4.n_2;

public class StepCalculator extends androidx.appcompat.app.AppCompatActivity
{
    public TextView stepCountView;
    public f5.b_2 mFitnessOptions;

    /**
     * The whole method is wrapped in a try, so failures while setting up the read are only logged.
     * Failures of the read itself reach the failure listener.
     */
    public final void readStepCount()
    {
        try
        {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        // The start is one calendar year before now, so the window spans 365 or 366 days.
        cal.add(Calendar.YEAR, -1);
        long startTime = cal.getTimeInMillis();
        h5.a_2.a_3 builder = new h5.a_2.a_3();
        builder.a(DataType.t,DataType.L);
        // Converting milliseconds to milliseconds returns the same value.
        builder.e=TimeUnit.MILLISECONDS.toMillis(startTime);
        builder.f=TimeUnit.MILLISECONDS.toMillis(endTime);
        // one bucket per day
        int bucketType = builder.i;
        // The first check passes only while builder.i is still 0. The second check's condition is
        // the constant true.
        com.google.android.gms.common.internal.a_2.c(bucketType == 0, "Bucketing strategy already set to %s", bucketType);
        com.google.android.gms.common.internal.a_2.c(true, "Must specify a valid minimum duration: %d", 1);
        builder.i = 1;
        // One day is 86,400,000 ms.
        builder.j = TimeUnit.DAYS.toMillis(1);
        builder.b();
        Log.d("StepCounters","onStart");
        DataType type=DataType.t;

        GoogleSignInAccount account=q4.a_2.a(this);
        // With no account, this throws a NullPointerException with the message "null reference".
        // The outer catch logs it, and no read is made.
        Objects.requireNonNull(account, "null reference");
        com.google.android.gms.common.api.c_2 clientInstance=new f5.c_2(this,new f5.e_2(this,account)).h;
        u_2 response;
            u4.b_2 pendingResult=clientInstance.a(new a0_2(clientInstance, type, false));
            f5.f_2 converter= f5.f_2.a;
            c4.b_2 exceptionMapper= n_2.a;
            // taskSource links the callback registered on pendingResult to the response object
            // that the listeners below are attached to.
            j_2 taskSource =new j_2<>();
            pendingResult.a(new d0_2(pendingResult,taskSource,converter,exceptionMapper));
            response=taskSource.a;

        response.d(k_2.a,new d6.f_2()
        {
                    @Override
                    public void b(Object result)
                    {
                    DataSet dataSet = (DataSet) result;
                    long total=0;
                // An empty data set leaves total at 0, which is shown as "0". Otherwise only the
                // first data point is read. Its value is taken at the position of field g5.c_2.u
                // in that point's data type field list, and the check fails when that field is
                // absent.
                if (!dataSet.r.isEmpty())
                {
                    List unmodifiableList = Collections.unmodifiableList(dataSet.r);
                    DataPoint dp =(DataPoint)unmodifiableList.get(0) ;
                    g5.c_2 field = g5.c_2.u;
                    DataType dataType = dp.b.b;
                    int index = dataType.q.indexOf(field);
                    com.google.android.gms.common.internal.a_2.c(index >= 0, "%s not a field of %s", new Object[]{field, dataType});
                    total= dp.s[index].v();


                }
                      try {
                          // Concatenating with "" turns the long total into text.
                          stepCountView.setText("" + total);
                      }catch (Exception e){
                          Log.i("StepCounter","Textview error "+e.getMessage());
                          e.printStackTrace();
                      }
                    Log.i("StepCounter", "Total steps: " + total);
                }
          });
            // On failure the exception is only logged, and stepCountView keeps whatever text it
            // had.
            response.c(k_2.a,new d6.e_2()

        {
            @Override
            public void c(Exception e)
            {
                Log.w("StepCounter", "There was a problem getting the step count.", e);
            }
        });
    }catch (Exception e){
            Log.d("StepCounters","fitness error "+e.getMessage());
            e.printStackTrace();

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_calculator);
        stepCountView = findViewById(R.id.stepCountView);
        final f5.b_2.a_2 builder = new f5.b_2.a_2();
        builder.a(DataType.t, 0);
        builder.a(DataType.L, 0);
        mFitnessOptions = new f5.b_2(builder);
        if (!q4.a_2.b(q4.a_2.a(this), mFitnessOptions)) {
            Activity currentActivity = StepCalculator.this;
            // 4097 must match the code tested in onActivityResult, or the count is never read
            // after the flow returns.
            int requestCode = 4097;
            q4.a_2.c(currentActivity, requestCode, q4.a_2.a(currentActivity), mFitnessOptions);
        } else{
            readStepCount();
        }
    }
    /**
     * Repeats onCreate's check-or-read logic. The public void method taking a View has the shape
     * of a click handler that a layout can bind.
     */
    public void getcount(View v){
        if (!q4.a_2.b(q4.a_2.a(this), mFitnessOptions)) {
            Activity currentActivity = StepCalculator.this;
            int requestCode = 4097;
            q4.a_2.c(currentActivity, requestCode, q4.a_2.a(currentActivity), mFitnessOptions);
        } else{
            readStepCount();
        }
    }
        @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled flow, leaves the count unread.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 4097)
            {
               readStepCount();
            }
        }
}}
