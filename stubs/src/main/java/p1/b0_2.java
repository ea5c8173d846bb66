// Stand-in for WorkManager: runs each enqueued worker on the main looper once its delay has passed.
package p1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import o1.i_2;

public final class b0_2 {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private b0_2(Context context) {
        this.context = context;
    }

    public static b0_2 c(Context context) {
        return new b0_2(context.getApplicationContext());
    }

    public void b(final i_2 request) {
        // doWork runs on the main thread, and nothing is kept across process death, unlike in
        // WorkManager.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Worker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                            .newInstance(context, new WorkerParameters());
                    worker.doWork();
                } catch (ReflectiveOperationException e) {
                    Log.e("WorkManager", "cannot run " + request.workerClass, e);
                }
            }
        }, request.delayMillis);
    }
}
