// Stand-in for Play services' OnSuccessListener.
package d6;

public interface f_2 {
    void b(Object result);
}
