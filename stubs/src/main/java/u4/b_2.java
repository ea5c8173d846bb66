// Stand-in for Play services' pending result: a call's result and status, told to its listeners once set.
package u4;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2 {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    /** The result once ready. */
    public Object b;
    public int status;
    private boolean ready;
    private final List<w4.d0_2> listeners = new ArrayList<>();

    /** Does the call's work and sets its result. */
    public abstract void run();

    public void a(w4.d0_2 listener) {
        if (ready) {
            listener.a();
        } else {
            listeners.add(listener);
        }
    }

    /**
     * Allows a second result, unlike Play services, which rejects results set twice.
     */
    protected void setResult(Object result, int status) {
        this.b = result;
        this.status = status;
        ready = true;
        for (w4.d0_2 listener : listeners) {
            listener.a();
        }
        listeners.clear();
    }
}
