// Stand-in for AndroidX DialogFragment: shows the fragment's view in the dialog it creates.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

public class DialogFragment extends Fragment {
    private Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), getTheme());
    }

    public int getTheme() {
        return 0;
    }

    public void show(FragmentManager manager, String tag) {
        // The dialog is built and shown at once, unlike AndroidX, where show commits a transaction
        // that runs later.
        attach(manager.activity);
        dialog = onCreateDialog(null);
        view = onCreateView(LayoutInflater.from(dialog.getContext()), null, null);
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        detach();
    }
}
