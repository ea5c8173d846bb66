// Stand-in for AndroidX FragmentManager: runs committed transactions on the main thread, putting each
// fragment's view into its container view of the activity.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {
    final AppCompatActivity activity;
    private final List<FragmentTransaction> pending = new ArrayList<>();
    private final Map<Integer, Fragment> shown = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FragmentManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        handler.post(this::executePendingTransactions);
    }

    public boolean executePendingTransactions() {
        if (activity.isDestroyed() || pending.isEmpty()) {
            return false;
        }
        List<FragmentTransaction> transactions = new ArrayList<>(pending);
        pending.clear();
        for (FragmentTransaction transaction : transactions) {
            for (int i = 0; i < transaction.containerIds.size(); i++) {
                replace(transaction.containerIds.get(i), transaction.fragments.get(i));
            }
        }
        return true;
    }

    private void replace(int containerId, Fragment fragment) {
        Fragment old = shown.get(containerId);
        if (old == fragment) {
            return;
        }
        ViewGroup container = activity.findViewById(containerId);
        if (container == null) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId) + " for fragment " + fragment);
        }
        if (old != null) {
            // The old fragment only loses its view here; AndroidX also runs its onPause, onStop,
            // onDestroyView, onDestroy and onDetach.
            old.detach();
        }
        shown.put(containerId, fragment);
        fragment.attach(activity);
        // onCreateView is the only callback the new fragment gets; AndroidX also runs onAttach,
        // onCreate, onViewCreated, onStart and onResume around it.
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
        }
    }
}
