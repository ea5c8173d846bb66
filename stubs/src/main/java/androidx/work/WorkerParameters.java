// Stand-in for WorkManager's WorkerParameters: the tags of the request that runs the worker.
package androidx.work;

import java.util.Set;

public final class WorkerParameters {
    public final Set<String> tags;

    public WorkerParameters(Set<String> tags) {
        this.tags = tags;
    }
}
