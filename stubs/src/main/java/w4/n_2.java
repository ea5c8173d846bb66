// Stand-in for Play services' default API exception mapper constant.
package w4;

public final class n_2 {
    public static final c4.b_2 a = new c4.b_2();
}
