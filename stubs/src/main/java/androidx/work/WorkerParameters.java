// Stand-in for WorkManager's WorkerParameters: handed to each worker it runs (the app reads nothing from it).
package androidx.work;

public final class WorkerParameters {
}
