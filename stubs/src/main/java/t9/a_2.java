// Stand-in for Ion's builder type parameter (a request that can still be configured).
package t9;

public interface a_2 {
}
