// Stand-in for WorkManager's Worker: work done synchronously in doWork.
package androidx.work;

import android.content.Context;

public abstract class Worker extends d_2 {
    public Worker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public abstract Result doWork();
}
