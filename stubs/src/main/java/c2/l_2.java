// Stand-in for Play Billing's PurchasesResponseListener: the purchases a query found.
package c2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface l_2 {
    void a(i_2 billingResult, List<Purchase> purchases);
}
