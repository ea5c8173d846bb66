/*
 * Turns purchase requests into billing calls. A JSON payload with an "iap" field selects the
 * six-month, monthly or lifetime plan, whose product id is read from prefs. handleDeepLink pulls
 * such payloads, or a preference payload for SecondActivity, out of a URL path. If the user
 * already holds the other recurring plan, a non-cancelable dialog is shown first, and its OK
 * button continues the same purchase through PurchaseClickListener.
 */
package app.workout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.SecondActivity;

public class PurchaseHandler {
   public BillingManager billing;
   public Context context;
   public SharedPreferences prefs;


   public PurchaseHandler(BillingManager billing, Context context, Activity activity) {
      this.billing = billing;
      this.context = context;
      this.prefs = context.getSharedPreferences("prefs.xml", 0);
   }

   /**
    * Expects a payload such as {"iap":"monthly"}. The value is trimmed and compared exactly, so
    * any other value does nothing. A payload that is not JSON or has no "iap" key throws
    * JSONException, which is only logged.
    */
   public final void handleIapResponse(String response) {
      String tmpUrlIdValue = null;

      try {
         JSONObject responseJson = new JSONObject(response);
         tmpUrlIdValue = "";
         Log.d("urlidValues", tmpUrlIdValue + responseJson.get("iap"));
         String logPrefix;
         AlertDialog dialog;
         if (responseJson.get("iap").toString().trim().equals("6month")) {
            logPrefix = "";
            Log.d("urlidValuesss", logPrefix + responseJson.get("iap"));
            // The monthly flag is checked before a six-month purchase. The dialog does not cancel
            // the purchase: its OK button (type 0) still starts the six-month flow.
            if (this.prefs.getBoolean("monthlySubscribed", false)) {
               dialog = (new AlertDialog.Builder(this.context)).create();
               ((AlertDialog)dialog).setTitle((CharSequence)"You already have another subscription");
               ((AlertDialog)dialog).setCancelable(false);
               ((AlertDialog)dialog).setButton(-1, (CharSequence)"OK", (android.content.DialogInterface.OnClickListener)(new PurchaseClickListener(this, 0)));
               ((AlertDialog)dialog).show();
            } else {
               this.billing.connectAndRestore(this.context, this.prefs.getString("six_month_premiumId", "6month_premium_ios4"), "6month");
            }
         }

         if (responseJson.get("iap").toString().trim().equals("monthly")) {
            logPrefix = "";
            Log.d("urlidValuesss", logPrefix + responseJson.get("iap"));
            if (this.prefs.getBoolean("sixMonthSubscribed", false)) {
               dialog = (new AlertDialog.Builder(this.context)).create();
               dialog.setTitle((CharSequence)"You already have another subscription");
               dialog.setCancelable(false);
               dialog.setButton(-1, (CharSequence)"OK", (android.content.DialogInterface.OnClickListener)(new PurchaseClickListener(this, 1)));
               ((AlertDialog)dialog).show();
            } else {
               this.billing.connectAndRestore(this.context, this.prefs.getString("monthly_premiumId", "monthly_premium_ios4"), "monthly");
            }
         }

         if (responseJson.get("iap").toString().trim().equals("lifetime")) {
            logPrefix = "";
            Log.d("urlidValuesss", logPrefix + responseJson.get("iap"));
            // The lifetime plan has no conflicting-plan check.
            this.billing.connectAndRestore(this.context, this.prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), "lifetime");
         }
      } catch (JSONException e) {
         tmpUrlIdValue = "exception ";
         Log.d("urlidValues", tmpUrlIdValue + e.getMessage());
         e.printStackTrace();
      }
   }

   public void handleDeepLink(String url) {
      String[] parts = url.split("/");
      if (parts.length > 4 && parts[3] != null && parts[3].trim().equals("onboarding") && parts[4] != null && !parts[4].trim().equals("")) {
         Log.d("urlidValues", "here " + parts[3] + " , " + parts[4]);
         this.handleIapResponse(parts[4]);
      }

      if (parts.length > 4 && parts[3] != null && parts[3].trim().equals("changePref") && parts[4] != null && !parts[4].trim().equals("")) {
         Log.d("urlidValues", "here " + parts[3] + " , " + parts[4]);
         // The intent is built with MainActivity's static context but started through
         // this.context. It carries the raw path segment as the "personData" extra.
         Intent intent = new Intent(MainActivity.appContext, SecondActivity.class);
         intent.putExtra("personData", parts[4]);
         this.context.startActivity(intent);
      }

      if (parts.length > 4 && parts[3] != null && parts[3].trim().equals("premium") && parts[4] != null && !parts[4].trim().equals("")) {
         Log.d("urlidValues", "here " + parts[3] + " , " + parts[4]);
         this.handleIapResponse(parts[4]);
      }


      Log.d("itcamehere", "top popup acme split: ");
      int i = 0;
      for(int count = parts.length; i < count; ++i) {
         Log.d("urlidValue", "[" + i + "] " + parts[i]);
      }

   }

}
