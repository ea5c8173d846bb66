// Stand-in for Play Billing's BillingClient: `f` connects, `b` ready, `d` product details,
// `e` purchases, `c` launches a purchase, `a` acknowledges one.
package c2;

import android.app.Activity;

public abstract class e_2 {
    public abstract void a(a_2 params, b_2 listener);

    public abstract boolean b();

    public abstract i_2 c(Activity activity, h_2 params);

    public abstract void d(n_2 params, k_2 listener);

    public abstract void e(o_2 params, l_2 listener);

    public abstract void f(g_2 listener);
}
