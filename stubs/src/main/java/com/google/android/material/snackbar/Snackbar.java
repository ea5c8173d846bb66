// Stand-in for Material Snackbar: shows its text in a TextView at the bottom of the view's frame
// until dismissed.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    public final ViewGroup parent;
    public final TextView view;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        this.view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setPadding(32, 24, 32, 24);
    }

    /** The content frame holding view, else the nearest FrameLayout, as the parent. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = view instanceof ViewGroup ? (ViewGroup) view : null;
        ViewGroup frame = null;
        for (ViewParent v = view instanceof ViewGroup ? (ViewGroup) view : view.getParent(); v instanceof ViewGroup; v = v.getParent()) {
            if (v instanceof FrameLayout) {
                if (((View) v).getId() == android.R.id.content) {
                    frame = (ViewGroup) v;
                    break;
                }
                if (frame == null) {
                    frame = (ViewGroup) v;
                }
            }
        }
        // duration is ignored, so the bar stays until b is called, where Material dismisses it
        // after that duration; nor is a CoordinatorLayout preferred as the parent, as Material
        // does.
        return new Snackbar(frame != null ? frame : fallback, text);
    }

    /** Shows the bar. */
    public void k() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** Dismisses the bar; event tells why (3 = by the app). */
    public void b(int event) {
        parent.removeView(view);
    }
}
