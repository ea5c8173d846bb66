/*
 * Receives price strings and a permission result for MainActivity. onPriceLoaded splits the price
 * text on the literal "c;c" separator and saves the parts to preferences. Index 0 writes the
 * monthly price and period. Any other index writes the six-month price and period, plus a trial
 * part when there is one. onActivityResult records that the notification permission was asked,
 * whatever the answer.
 */
package app.workout;

import androidx.activity.result.ActivityResultCallback;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.MainActivity;

public final class SubscriptionCallback implements BillingManager.PriceCallback, ActivityResultCallback {
    public final int index;
    public final MainActivity activity;
    // 0 = monthly price, any other value = 6 month price

    public SubscriptionCallback(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onPriceLoaded(String price) {
        //----------------------------------------- Get Monthly Price ---------------------------//
        switch (index) {
            case 0:
                //Get Monthly Price
                String[] split1 = price.split("c;c");
                try {
                    if (split1[0] != null)
                        activity.prefs.edit().putString("monthly", split1[0]).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each part has its own try, so a missing period never undoes the price already
                // written.
                try {
                    if (split1[1] != null)
                        activity.prefs.edit().putString("monthly_period", split1[1]).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //-------------------------------------- Get 6 Month Price -------------------------------//
            default:
                try {
                    // Same format as the monthly case, with an optional third part for the trial.
                    String[] split = price.split("c;c");
                    //Get 6 Monthly Price
                    try {
                        if (split[0] != null)
                            activity.prefs.edit().putString("6month", split[0]).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (split[1] != null)
                            activity.prefs.edit().putString("6month_period", split[1]).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only this third part is length-checked. A two-part string stores no
                        // trial and leaves any earlier "6month_trial" value in place.
                        if (split.length > 2 && split[2] != null) {
                            activity.prefs.edit().putString("6month_trial", split[2]).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        Boolean isGranted = (Boolean) result;
        try {
            // The flag is written whether or not permission was granted.
            activity.getSharedPreferences("prefs.xml", 0).edit().putBoolean("NotifyPermissionAsked", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isGranted.booleanValue();
    }
}
