// Stand-in for Google Fit's result converter: takes the data set out of a finished read.
package f5;

public final class f_2 {
    public static final f_2 a = new f_2();

    public Object a(u4.b_2 pendingResult) {
        return pendingResult.b;
    }
}
