// Stand-in for Play Billing's AcknowledgePurchaseParams: the purchase token in `a`.
package c2;

public class a_2 {
    public String a;
}
