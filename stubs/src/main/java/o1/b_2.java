// Stand-in for WorkManager's Constraints: only the "no constraints" value the app uses.
package o1;

public final class b_2 {
    public static final b_2 i = new b_2();
}
