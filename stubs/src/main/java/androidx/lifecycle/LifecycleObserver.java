// Stand-in for AndroidX LifecycleObserver: marks a lifecycle observer.
package androidx.lifecycle;

public interface LifecycleObserver {
}
