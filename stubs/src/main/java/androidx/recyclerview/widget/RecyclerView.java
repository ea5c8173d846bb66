// Stand-in for AndroidX RecyclerView: lays out every view of its adapter in a LinearLayout inside a
// ScrollView (vertical) or HorizontalScrollView (horizontal), rebinding rows the adapter says changed.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout scroller;
    private LinearLayout list;
    private final ArrayList<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A vertical LinearLayoutManager is set by default here; AndroidX sets none and lays out
        // nothing until one is given.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        boolean horizontal = layoutManager.orientation == HORIZONTAL;
        removeAllViews();
        scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(list, new ViewGroup.LayoutParams(horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        populate();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws NullPointerException here, whereas AndroidX accepts null and shows
        // nothing.
        adapter.recyclerView = this;
        populate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemViewCacheSize(int size) {
    }

    /** Scrolls so that the row at position comes into view (smoothScrollToPosition). */
    public void e0(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position < 0 || position >= holders.size()) {
                    return;
                }
                View row = holders.get(position).itemView;
                scroller.scrollTo(row.getLeft(), row.getTop());
            }
        });
    }

    /** Creates and binds one view per adapter position. */
    void populate() {
        list.removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position gets its own holder and all are kept, with no recycling; AndroidX
            // binds only visible rows and reuses holders.
            ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            list.addView(holder.itemView, layoutManager.reverseLayout ? 0 : list.getChildCount());
        }
    }

    void rebind(int start, int count) {
        for (int i = start; i < start + count && i < holders.size(); i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            if (recyclerView != null) {
                // The rows are rebound at once, whereas AndroidX schedules a layout pass and binds
                // them later.
                recyclerView.rebind(positionStart, itemCount);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
