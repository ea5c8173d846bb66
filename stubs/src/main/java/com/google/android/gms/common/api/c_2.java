// Stand-in for Play services' GoogleApiClient: runs an account's API calls on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class c_2 {
    public final GoogleSignInAccount account;

    public c_2(GoogleSignInAccount account) {
        this.account = account;
    }

    /** Enqueues the call; it runs on the main thread and its result is handed to its listeners. */
    public <T extends u4.b_2> T a(T call) {
        new Handler(Looper.getMainLooper()).post(call::run);
        return call;
    }
}
