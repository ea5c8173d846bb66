// Stand-in for AndroidX AppCompatActivity: an android.app.Activity with the support fragment manager,
// the delegate, a lifecycle, the back dispatcher and activity result launchers.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    private static final int FIRST_RESULT_CODE = 0xA000;
    private final FragmentManager fragmentManager = new FragmentManager(this);
    private final AppCompatDelegate delegate = new AppCompatDelegate(this);
    private final Lifecycle lifecycle = new Lifecycle();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());
    private final List<ResultLauncher<?, ?>> launchers = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    public AppCompatDelegate getDelegate() {
        return delegate;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    /**
     * Unlike AndroidX, which throws if a launcher is registered once the lifecycle has reached
     * STARTED and picks random request codes, this registers at any time and numbers the codes in
     * order from FIRST_RESULT_CODE.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        ResultLauncher<I, O> launcher = new ResultLauncher<>(FIRST_RESULT_CODE + launchers.size(), contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultLauncher<?, ?> launcher = launcherFor(requestCode);
        if (launcher != null) {
            launcher.deliver(resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultLauncher<?, ?> launcher = launcherFor(requestCode);
        if (launcher != null) {
            launcher.deliver(RESULT_OK, new Intent()
                    .putExtra(ActivityResultContract.EXTRA_PERMISSIONS, permissions)
                    .putExtra(ActivityResultContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
        }
    }

    private ResultLauncher<?, ?> launcherFor(int requestCode) {
        int index = requestCode - FIRST_RESULT_CODE;
        return index >= 0 && index < launchers.size() ? launchers.get(index) : null;
    }

    private final class ResultLauncher<I, O> extends ActivityResultLauncher<I> {
        final int requestCode;
        final ActivityResultContract<I, O> contract;
        final ActivityResultCallback<O> callback;

        ResultLauncher(int requestCode, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            this.requestCode = requestCode;
            this.contract = contract;
            this.callback = callback;
        }

        @Override
        public void launch(I input, android.app.ActivityOptions options) {
            Intent intent = contract.createIntent(AppCompatActivity.this, input);
            if (ActivityResultContract.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                requestPermissions(intent.getStringArrayExtra(ActivityResultContract.EXTRA_PERMISSIONS), requestCode);
            } else {
                startActivityForResult(intent, requestCode, options == null ? null : options.toBundle());
            }
        }

        void deliver(int resultCode, Intent data) {
            callback.onActivityResult(contract.parseResult(resultCode, data));
        }
    }
}
