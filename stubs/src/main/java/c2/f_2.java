// Stand-in for Play Billing's client: answers unpaid. It connects, but the store lists no products and
// holds no purchases unless a test's own call adds them here; a launched purchase buys nothing until a
// test's own call completes it (`deliver`).
package c2;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class f_2 extends e_2 {
    public static final List<j_2> products = new ArrayList<>();
    public static final List<Purchase> inappPurchases = new ArrayList<>();
    public static final List<Purchase> subsPurchases = new ArrayList<>();
    public static final List<String> acknowledged = new ArrayList<>();
    public static h_2 launched;
    public static f_2 launcher;

    public boolean ready;
    public final m_2 listener;

    public f_2(boolean pendingPurchases, Context context, m_2 listener, Object unused) {
        this.listener = listener;
    }

    /** A test's own call: the store keeps the purchase and tells the client that launched the flow. */
    public static void deliver(List<Purchase> store, Purchase purchase) {
        store.add(purchase);
        launcher.listener.a(new i_2(0), List.of(purchase));
    }

    @Override
    public void f(g_2 listener) {
        ready = true;
        listener.b(new i_2(0));
    }

    @Override
    public boolean b() {
        return ready;
    }

    @Override
    public void d(n_2 params, k_2 listener) {
        List<j_2> found = new ArrayList<>();
        for (n_2.b_2 product : params.a)
            for (j_2 details : products)
                if (details.c.equals(product.a))
                    found.add(details);
        listener.a(new i_2(0), found);
    }

    @Override
    public void e(o_2 params, l_2 listener) {
        listener.a(new i_2(0), new ArrayList<>("inapp".equals(params.a) ? inappPurchases : subsPurchases));
    }

    @Override
    public i_2 c(Activity activity, h_2 params) {
        launched = params;
        launcher = this;
        return new i_2(0);
    }

    @Override
    public void a(a_2 params, b_2 listener) {
        acknowledged.add(params.a);
        listener.a(new i_2(0));
    }
}
