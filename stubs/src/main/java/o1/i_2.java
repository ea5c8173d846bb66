// Stand-in for WorkManager's OneTimeWorkRequest and its Builder (f delay, e constraints, a tag, b build).
package o1;

import androidx.work.Worker;

import java.util.concurrent.TimeUnit;

public final class i_2 {
    public final Class<? extends Worker> workerClass;
    public final long delayMillis;

    i_2(a_2 builder) {
        workerClass = builder.workerClass;
        delayMillis = builder.delayMillis;
    }

    public static final class a_2 {
        final Class<? extends Worker> workerClass;
        long delayMillis;

        public a_2(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public a_2 f(long delay, TimeUnit unit) {
            delayMillis = unit.toMillis(delay);
            return this;
        }

        public a_2 e(b_2 constraints) {
            // Ignored: the request keeps no constraints, which WorkManager would apply.
            return this;
        }

        public a_2 a(String tag) {
            // The tag is not kept.
            return this;
        }

        public i_2 b() {
            return new i_2(this);
        }
    }
}
