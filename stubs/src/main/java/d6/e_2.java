// Stand-in for Play services' OnFailureListener.
package d6;

public interface e_2 {
    void c(Exception e);
}
