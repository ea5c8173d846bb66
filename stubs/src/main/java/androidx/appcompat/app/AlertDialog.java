// Stand-in for AndroidX AlertDialog: a platform alert dialog built from the builder's params.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final AlertController.AlertParams a;

        public Builder(Context context) {
            a = new AlertController.AlertParams(context);
        }

        public AlertDialog a() {
            AlertDialog dialog = new AlertDialog(a.a);
            dialog.setMessage(a.f);
            if (a.g != null) {
                dialog.setButton(BUTTON_POSITIVE, a.g, a.h);
            }
            if (a.i != null) {
                dialog.setButton(BUTTON_NEGATIVE, a.i, a.j);
            }
            // Unlike AndroidX, a cancelable dialog here is not also set to cancel on an outside
            // touch.
            dialog.setCancelable(a.k);
            return dialog;
        }
    }
}
