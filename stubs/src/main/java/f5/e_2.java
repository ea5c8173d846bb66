// Stand-in for Google Fit's client options: the account a Fit client reads for.
package f5;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class e_2 {
    public final GoogleSignInAccount account;

    public e_2(Context context, GoogleSignInAccount account) {
        this.account = account;
    }
}
