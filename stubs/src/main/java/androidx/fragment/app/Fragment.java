// Stand-in for AndroidX Fragment: a piece of screen whose view its FragmentManager puts into a container.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment {
    AppCompatActivity activity;
    View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final AppCompatActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void startActivity(Intent intent) {
        // When the fragment is not attached, activity is null and this throws
        // NullPointerException; AndroidX throws IllegalStateException instead.
        activity.startActivity(intent);
    }

    void attach(AppCompatActivity activity) {
        this.activity = activity;
    }

    void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        activity = null;
    }
}
