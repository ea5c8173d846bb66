// Stand-in for Play Billing's ProductDetails: id `c`, one-time offer `a()` (price text `a`, micros `b`),
// subscription offers `h` (token `a`, pricing phases `b.a`: price text `a`, micros `b`, period `c`).
package c2;

import java.util.Arrays;
import java.util.List;

public class j_2 {
    public String c;
    public List<c_2> h;
    public b_2 oneTimeOffer;

    public j_2(String c, b_2 oneTimeOffer, List<c_2> h) {
        this.c = c;
        this.oneTimeOffer = oneTimeOffer;
        this.h = h;
    }

    public b_2 a() {
        return oneTimeOffer;
    }

    public static class b_2 {
        public String a;
        public long b;

        public b_2(String a, long b) {
            this.a = a;
            this.b = b;
        }
    }

    public static class c_2 {
        public String a;
        public d_2 b = new d_2();

        public c_2(String a, e_2... phases) {
            this.a = a;
            b.a = Arrays.asList(phases);
        }
    }

    public static class d_2 {
        public List<e_2> a;
    }

    public static class e_2 {
        public String a;
        public long b;
        public String c;

        public e_2(String a, long b, String c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }
}
