// Stand-in for Play services' API exception mapper: turns a failed status into an exception.
package c4;

public class b_2 {
    public Exception a(int status) {
        return new Exception(status + ": API call failed");
    }
}
