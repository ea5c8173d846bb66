// Stand-in for AdMob's InitializationStatus: carries nothing.
package z3;

public class b_2 {
}
