// Stand-in for Ion's request builder interface (the request is q9.q_2).
package t9;

public interface c_2<T> {
}
