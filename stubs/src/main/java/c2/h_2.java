// Stand-in for Play Billing's BillingFlowParams: the products (`b_2`: details `a`) to buy.
package c2;

import java.util.ArrayList;

public class h_2 {
    public ArrayList<b_2> a;

    public static class a_2 {
        public ArrayList<b_2> a;

        /**
         * Skips Play Billing's check that throws when no products are given.
         */
        public h_2 a() {
            h_2 params = new h_2();
            params.a = a;
            return params;
        }
    }

    public static class b_2 {
        public j_2 a;

        public static class a_2 {
            public j_2 a;
            public String b;

            public void b(j_2 productDetails) {
                a = productDetails;
            }

            public b_2 a() {
                b_2 params = new b_2();
                params.a = a;
                return params;
            }
        }
    }
}
