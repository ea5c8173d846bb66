// Stand-in for Play Billing's AcknowledgePurchaseResponseListener.
package c2;

public interface b_2 {
    void a(i_2 billingResult);
}
