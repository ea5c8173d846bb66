// Stand-in for the immutable list the Play Billing library bundles: `m` gives a list of one element.
package o7;

import java.util.ArrayList;

/**
 * Mutable, unlike the list it imitates.
 */
public class c_2<E> extends ArrayList<E> {
    public static <E> c_2<E> m(E element) {
        c_2<E> list = new c_2<>();
        list.add(element);
        return list;
    }
}
