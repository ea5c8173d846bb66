// Stand-in for AndroidX LinearLayoutManager: tells the RecyclerView stand-in its orientation and order.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    final int orientation;
    final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(RecyclerView.VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation, reverseLayout);
    }

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        // Any int is taken as the orientation, unlike AndroidX, which throws
        // IllegalArgumentException for anything but HORIZONTAL or VERTICAL.
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
