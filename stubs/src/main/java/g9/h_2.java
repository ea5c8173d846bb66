// Stand-in for Ion's future: keeps the answer and hands it to the callback on the main thread,
// whether the callback is set before or after the answer comes.
package g9;

import requests.ResponseCallback;

public class h_2<T> implements w9.a_2<T> {
    private boolean done;
    private Exception error;
    private T result;
    private ResponseCallback callback;

    public void complete(Exception error, T result) {
        this.done = true;
        this.error = error;
        this.result = result;
        if (callback != null) {
            callback.onResponse(error, result);
        }
    }

    /** Sets the callback. */
    public h_2<T> m(ResponseCallback callback) {
        this.callback = callback;
        if (done) {
            callback.onResponse(error, result);
        }
        return this;
    }

    /** Sets the callback held in holder.a; the first argument is not used. */
    public h_2<T> n(Object unused, n0.b_2 holder) {
        return m((ResponseCallback) holder.a);
    }
}
