// Stand-in for a one-value holder the libraries pass around (Ion's callback wrapper, a Firebase
// Messaging topic): keeps one object in a.
package n0;

public class b_2 {
    public Object a;

    public b_2(Object a) {
        this.a = a;
    }
}
