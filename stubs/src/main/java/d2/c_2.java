// Stand-in for the one-time purchase screen's settings holder: the caller's package and listeners.
package d2;

public class c_2 {
    public static String a;
    public static com.aravind.onetimepurchase.a_2.b_2 b;
    public static com.aravind.onetimepurchase.PremiumOneTime.c_2 c;
}
