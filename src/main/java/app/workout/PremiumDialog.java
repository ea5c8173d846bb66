/*
 * Shows the premium subscription offer as a full-width dialog over a host activity. onCreate fills
 * the price line from a cached string in prefs.xml, wires the subscribe button to start billing,
 * and wires the cancel text to close the dialog. The flag cancelPressedPremium ties these
 * together. Every call to dismiss sets it, and once it is set the cancel text shows the continue
 * string and a cancel tap restarts the main activity and finishes the host. Because the subscribe
 * handler also calls dismiss, subscribing sets the flag too.
 */
package app.workout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;

public class PremiumDialog extends Dialog {
    /**
     * Source of prefs.xml and the string resources, and the activity that is finished when the
     * user continues; it is separate from the context passed to the Dialog constructor.
     */
    public Activity activity;
    /**
     * Pixel width used below to set the content's minimum width.
     */
    public int dialogWidth;
    public String pendingText;
    public PremiumDialog(Context context, Activity activity, int dialogWidth) {
        super(context);

        this.activity = activity;
        this.dialogWidth = dialogWidth;
    }
    @Override
    public void dismiss() {
        // The preference write is caught on its own so super.dismiss still runs if it fails; the
        // subscribe and cancel handlers both rely on this write.
        try {
            activity.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium",true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stretches the window to the full parent width with height fitted to the content, over
        // the transparent background set above.
        this.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        try {
            this.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.premium_dialog);

        try {
            CardView cardview = (CardView) findViewById(R.id.cardView1);
            LinearLayout outercontainer = (LinearLayout) findViewById(R.id.outercontainer);
            // The minimum width is 120 pixels less than dialogWidth, so a dialogWidth of 1080
            // gives 960.
            outercontainer.setMinimumWidth(dialogWidth - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView canclePremiumDialog = (TextView)findViewById(R.id.canclePremiumDialog);

                try {
                    // Once the flag is set, by an earlier dismissal or cancel, the label switches
                    // to the continue string, matching what the cancel handler below then does.
                    if(activity.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).getBoolean("cancelPressedPremium",false)){
                        canclePremiumDialog.setText(activity.getResources().getString(R.string.continuee));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        TextView subName = (TextView)findViewById(R.id.subName);
        TextView subDescription = (TextView)findViewById(R.id.subDescription);
        try{

            String textVal;
            // The 6month preference holds price entries separated by the literal text "b;b", and
            // only the first entry is shown; for example "₹999b;bX" displays "₹999". An empty or
            // missing value uses the fixed ₹1999 text.
            if(activity.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).getString("6month","").equals("")){
                textVal = activity.getResources().getString(R.string.premium)+", then \u20b91999 / 6 "+activity.getResources().getString(R.string.months)+".";

            }else{
                String[] subscriptions = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("6month", "").split("b;b");

              int i = 0;
                // A value made only of separators splits into an empty array and takes the
                // fixed-price fallback.
                if(subscriptions.length > 0){
                    if(subscriptions[i] != null){
                     textVal = activity.getResources().getString(R.string.premium)+", then "+subscriptions[0]  +" / 6 "+activity.getResources().getString(R.string.months)+".";
                        Log.d("premiumcalling","textVal : "+textVal);
                        }else{
                        textVal = activity.getResources().getString(R.string.premium)+", then ₹1999"  +" / 6 "+activity.getResources().getString(R.string.months)+".";

                    }}else{
                        textVal = activity.getResources().getString(R.string.premium)+", then ₹1999"  +" / 6 "+activity.getResources().getString(R.string.months)+".";

                    }
                }
            subDescription.setText(textVal);
        }catch (Exception e){
            // An exception while reading the preference or resources still leaves the fixed-price
            // text on screen.
            subDescription.setText(activity.getResources().getString(R.string.premium)+", then ₹1999 / 6 "+activity.getResources().getString(R.string.months)+".");
            Log.d("freesixer",e.getMessage());
            e.printStackTrace();
        }

        Button subscribe = (Button)findViewById(R.id.subscribe);

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Dismissing here also sets cancelPressedPremium through the override, before
                    // billing starts.
                    dismiss();


                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A new BillingManager is built on each tap; connectAndRestore gets the
                    // product id stored under six_month_premiumId, or the built-in default when it
                    // is absent, plus the 6month tag. Any exception shows a retry toast.
                    BillingManager mBillingManager = new BillingManager(getContext(),activity);

                    mBillingManager.connectAndRestore(getContext(), activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium_ios4"), "6month");


                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        canclePremiumDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                // The first cancel only closes the dialog and sets the flag. After that, cancel
                // acts as continue: it marks appOpened, starts MainActivity with target "none" in
                // a new task with the top cleared, and finishes the host activity.
                if (activity.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).getBoolean("cancelPressedPremium",false)){
                    try {

                        dismiss();
                        activity.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).edit().putBoolean("appOpened",true).apply();
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("target","none");

                        activity.startActivity(intent);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    dismiss();
                    activity.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium",true).apply();
                }
              }catch (Exception e){
                    // If reading the flag throws, the continue path runs anyway.
                    try {
                        dismiss();
                        activity.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE).edit().putBoolean("appOpened",true).apply();
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("target","none");
                        activity.startActivity(intent);
                        activity.finish();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        });
    }
}
