// Stand-in for AndroidX BackStackRecord: a transaction that its FragmentManager runs once committed.
package androidx.fragment.app;

public class BackStackRecord extends FragmentTransaction {
    private final FragmentManager manager;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public int commit() {
        // Nothing stops a second commit here, so the transaction is queued twice; AndroidX throws
        // IllegalStateException when commit is called again.
        manager.enqueue(this);
        return -1;
    }
}
