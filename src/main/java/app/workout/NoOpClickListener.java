/*
 * Stateless dialog button handler, shared as a single instance, that only dismisses the dialog it
 * belongs to.
 */
package app.workout;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
