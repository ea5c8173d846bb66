// Stand-in for AdMob's AdRequest and its Builder.
package u3;

public class c_2 {

    /**
     * Ignores the builder; AdMob's AdRequest takes its settings from it.
     */
    public c_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
