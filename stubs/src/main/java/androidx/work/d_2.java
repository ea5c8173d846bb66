// Stand-in for WorkManager's ListenableWorker: holds the worker's context and its Result types.
package androidx.work;

import android.content.Context;

public abstract class d_2 {
    private final Context context;

    public d_2(Context context, WorkerParameters params) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public abstract static class Result {
        // success
        public static final class c_2 extends Result {
        }

        // failure
        public static final class a_3 extends Result {
        }
    }
}
