// Stand-in for Google Sign-In (GoogleSignIn): signed out unless a caller sets the signed-in account.
package q4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class a_2 {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The signed-in account that has granted Fit access; null while signed out. */
    public static GoogleSignInAccount account;

    /** The last signed-in account. */
    public static GoogleSignInAccount a(Context context) {
        return account;
    }

    /** Whether the account has granted the options' access. */
    public static boolean b(GoogleSignInAccount account, f5.b_2 options) {
        // The options are ignored; Google Sign-In checks the account's granted scopes.
        return account != null;
    }

    /** Asks for sign-in and access; the answer comes to the activity's onActivityResult. */
    public static void c(Activity activity, int requestCode, GoogleSignInAccount account, f5.b_2 options) {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
    }
}
