// Stand-in for Google Fit's Field: a named value of a data point; `u` is the step count.
package g5;

public final class c_2 {
    public static final c_2 u = new c_2("steps");
    public final String name;

    public c_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
