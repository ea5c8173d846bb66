// Stand-in for AdMob's MobileAds: initialisation completes at once and reports back.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void a(Context context, z3.c_2 listener) {
        listener.a(new z3.b_2());
    }
}
