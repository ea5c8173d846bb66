// Stand-in for WorkManager's settable future: set gives the value once and wakes the waiters.
package futures;

import java.util.concurrent.CountDownLatch;

public final class ResultFuture<V> {
    private final CountDownLatch done = new CountDownLatch(1);
    private V value;

    public synchronized boolean set(V value) {
        if (done.getCount() == 0) {
            return false;
        }
        this.value = value;
        done.countDown();
        return true;
    }

    public V get() throws InterruptedException {
        done.await();
        return value;
    }
}
