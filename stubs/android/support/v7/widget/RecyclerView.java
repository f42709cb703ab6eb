// Stand-in for the support library's android.support.v7.widget.RecyclerView: a vertical ScrollView
// that makes and binds a holder for every item the adapter gives (again on each notifyDataSetChanged),
// shows them all one under the other, and tells its scroll listeners when it scrolls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;

    /** The single child of the ScrollView: it holds one item view per adapter position. */
    private final LinearLayout mItems;
    private Adapter mAdapter;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        layout.mRecyclerView = this;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        showItems();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    private void showItems() {
        mItems.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(mItems, mAdapter.getItemViewType(position));
            mAdapter.onBindViewHolder(holder, position);
            // a view kept by the adapter (a footer) may still sit in an earlier list
            ViewParent parent = holder.itemView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(holder.itemView);
            }
            mItems.addView(holder.itemView);
        }
    }

    /** Item views shown, as the layout manager counts them. */
    int getShownItemCount() {
        return mItems.getChildCount();
    }

    /**
     * Last position whose view is at least partly inside the scrolled window; before the first
     * layout (no height yet) every item counts as shown.
     */
    int findLastVisibleItemPosition() {
        int found = NO_POSITION;
        int top = getScrollY();
        int bottom = top + getHeight();
        for (int i = 0; i < mItems.getChildCount(); i++) {
            View child = mItems.getChildAt(i);
            int childTop = mItems.getTop() + child.getTop();
            int childBottom = mItems.getTop() + child.getBottom();
            // With no height yet every item counts, so this gives the last index before layout,
            // whereas the library then has no laid-out children and gives NO_POSITION.
            if (getHeight() == 0 || (childBottom > top && childTop < bottom)) {
                found = i;
            }
        }
        return found;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners hear only real scroll moves, whereas the library also calls onScrolled with 0,
        // 0 after a layout.
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Every list showing this adapter makes and binds its items again. */
        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.showItems();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        /** Number of items the list shows. */
        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getShownItemCount();
        }
    }
}
