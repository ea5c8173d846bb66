// Stand-in for Play Billing's BillingResult: the response code in `a` (0 ok, 1 cancelled by the user).
package c2;

public class i_2 {
    public int a;

    public i_2(int a) {
        this.a = a;
    }
}
