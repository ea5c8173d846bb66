// Stand-in for Ion's Future interface (the future is g9.h_2).
package w9;

public interface a_2<T> {
}
