// Stand-in for Play services' TaskCompletionSource: completes its task `a`.
package d6;

public final class j_2<T> {
    public final u_2<T> a = new u_2<>();

    public void setResult(T result) {
        // A second call overwrites the result; Play services throws.
        a.complete(result, null);
    }

    public void setException(Exception e) {
        a.complete(null, e);
    }
}
