// Stand-in for Play Billing's ProductDetailsResponseListener: the product details a query found.
package c2;

import java.util.List;

public interface k_2 {
    void a(i_2 billingResult, List<j_2> productDetails);
}
