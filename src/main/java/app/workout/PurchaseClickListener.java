/*
 * Dialog button handler whose action depends on type. Types 0 and 1 restart a purchase flow
 * through the owning PurchaseHandler, for the six-month or monthly plan respectively. Type 2 opens
 * the overlay-permission settings screen for the ExerciseMain activity.
 */
package app.workout;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

import walking.workout.weightloss.exercise_main.ExerciseMain;

public final class PurchaseClickListener implements DialogInterface.OnClickListener {
   public final int type;
   public final Object owner;

    /**
     * type must be 0 or 1 here. Any other value falls through to the default branch, which casts
     * owner to ExerciseMain.
     */
    public PurchaseClickListener(PurchaseHandler handler, int type) {
        this.type = type;
        this.owner = handler;
    }


    public PurchaseClickListener(ExerciseMain exerciseMain) {
        this.type = 2;
        this.owner = exerciseMain;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch(this.type) {
            case 0:
                PurchaseHandler handler = (PurchaseHandler)this.owner;
                Objects.requireNonNull(handler);
                dialog.dismiss();
                // Product ids are read from prefs, with a built-in default used when no id is
                // stored.
                handler.billing.connectAndRestore(handler.context, handler.prefs.getString("six_month_premiumId", "6month_premium_ios4"), "6month");
                break;
            case 1:
                handler = (PurchaseHandler)this.owner;
                Objects.requireNonNull(handler);
                dialog.dismiss();
                handler.billing.connectAndRestore(handler.context, handler.prefs.getString("monthly_premiumId", "monthly_premium"), "monthly");
                break;
            default:
                ExerciseMain exerciseMain = (ExerciseMain)this.owner;
                Objects.requireNonNull(exerciseMain);
                dialog.dismiss();
                try {
                    // The result comes back to the activity's onActivityResult with request code
                    // 7. A failure to start the settings screen is only logged.
                    exerciseMain.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + exerciseMain.getPackageName())), 7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
