/*
 * Dialog button handler that only dismisses the dialog. One shared instance is created when the
 * class loads.
 */
package exercise.sheet;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {
    public static final NoOpDismissListener instance;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        instance = new NoOpDismissListener();
    }
}
