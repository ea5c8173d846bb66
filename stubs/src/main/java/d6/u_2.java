// Stand-in for Play services' Task: tells its success or failure listeners once complete.
package d6;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class u_2<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> listeners = new ArrayList<>();

    /** Adds a success listener. */
    public u_2<T> d(Executor executor, f_2 listener) {
        return addListener(() -> {
            if (exception == null) {
                executor.execute(() -> listener.b(result));
            }
        });
    }

    /** Adds a failure listener. */
    public u_2<T> c(Executor executor, e_2 listener) {
        return addListener(() -> {
            if (exception != null) {
                executor.execute(() -> listener.c(exception));
            }
        });
    }

    /**
     * A second call here silently replaces the outcome, whereas completing a Play services task
     * twice throws an IllegalStateException.
     */
    void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Runnable listener : listeners) {
            listener.run();
        }
        listeners.clear();
    }

    private u_2<T> addListener(Runnable listener) {
        if (complete) {
            listener.run();
        } else {
            listeners.add(listener);
        }
        return this;
    }
}
