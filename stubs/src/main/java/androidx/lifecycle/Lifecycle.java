// Stand-in for AndroidX Lifecycle: keeps the observers added to an activity's lifecycle.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {
    private final List<LifecycleObserver> observers = new ArrayList<>();

    public void addObserver(LifecycleObserver observer) {
        // Observers are only stored and never get lifecycle events, unlike AndroidX.
        observers.add(observer);
    }
}
