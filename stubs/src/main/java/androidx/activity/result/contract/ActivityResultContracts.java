// Stand-in for AndroidX ActivityResultContracts: the permission request contract.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class ActivityResultContracts {
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        @Override
        public Intent createIntent(Context context, String input) {
            return new Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, new String[]{input});
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            // Checks only the first grant; AndroidX accepts any granted entry, same for one
            // permission.
            int[] grants = intent == null ? null : intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
            return resultCode == Activity.RESULT_OK && grants != null && grants.length > 0
                    && grants[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
