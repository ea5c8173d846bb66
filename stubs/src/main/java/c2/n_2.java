// Stand-in for Play Billing's QueryProductDetailsParams: the products (`b_2`: id `a`) asked for.
package c2;

import java.util.List;

public class n_2 {
    public List<b_2> a;

    public n_2(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        public List<b_2> a;

        /**
         * Play Billing throws on an empty list; this stub accepts any.
         */
        public void a(List<b_2> products) {
            a = products;
        }
    }

    public static class b_2 {
        public String a;

        public static class a_2 {
            public String a;
            public String b;

            public b_2 a() {
                b_2 product = new b_2();
                product.a = a;
                return product;
            }
        }
    }
}
