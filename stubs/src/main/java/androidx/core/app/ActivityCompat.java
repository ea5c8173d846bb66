// Stand-in for AndroidX ActivityCompat: asks the activity for the permissions.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Lacks AndroidX's throw on empty permission names.
        activity.requestPermissions(permissions, requestCode);
    }
}
