// Stand-in for AndroidX AlertController: holds what an AlertDialog.Builder was given.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {
    public static class AlertParams {
        public final Context a;
        public CharSequence f;
        public CharSequence g;
        public DialogInterface.OnClickListener h;
        public CharSequence i;
        public DialogInterface.OnClickListener j;
        public boolean k = true;

        public AlertParams(Context context) {
            a = context;
        }
    }
}
