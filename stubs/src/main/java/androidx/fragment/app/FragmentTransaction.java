// Stand-in for AndroidX FragmentTransaction: the fragments to put into containers, run on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTransaction {
    final List<Integer> containerIds = new ArrayList<>();
    final List<Fragment> fragments = new ArrayList<>();

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        // A zero container id is accepted here, unlike AndroidX, which throws
        // IllegalArgumentException for it.
        containerIds.add(containerViewId);
        fragments.add(fragment);
        return this;
    }

    public abstract int commit();
}
