// Stand-in for Google Fit's API key constant.
package f5;

public final class a_2 {
    public static final int a = 0;
}
