// Stand-in for Play Billing's BillingClientStateListener: `b` setup finished, `c` disconnected.
package c2;

public interface g_2 {
    void b(i_2 billingResult);

    void c();
}
