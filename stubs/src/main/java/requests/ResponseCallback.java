// Stand-in for Ion's FutureCallback (under the project's name): given the error or the result.
package requests;

public interface ResponseCallback {
    void onResponse(Exception e, Object result);
}
