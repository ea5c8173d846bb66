// Stand-in for Play Billing's PurchasesUpdatedListener: told of the purchases a billing flow made.
package c2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface m_2 {
    void a(i_2 billingResult, List<Purchase> purchases);
}
