/*
 * Adds a single optional footer row after another adapter's rows, passing all other work to that
 * adapter. The footer is identified by its own view type and never bound, so the footer view must
 * already show whatever it needs.
 */
package com.velvara.sdklibrary.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velvara.sdklibrary.holder.base.FootViewHolder;

/**
 * 为列表添加页脚的Adapter包装
 *
 * Shows the wrapped adapter's rows, then the footer row while one is set. Adding or removing the
 * footer takes effect at the next notifyDataSetChanged, which the callers send after loading.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter must not use this value as one of its own view types, or its rows would be
     * built as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Null means no footer row.
     */
    private View mFootView;

    public HeaderAndFooterWrapper(RecyclerView.Adapter innerAdapter) {
        this.mInnerAdapter = innerAdapter;
    }

    /**
     * 设置页脚(只保留一个)
     */
    public void addFootView(View footView) {
        this.mFootView = footView;
    }

    public void removeFootView() {
        this.mFootView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 inner rows, positions 0..4 keep the inner types and position 5 is the footer.
        return position < mInnerAdapter.getItemCount() ? mInnerAdapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The same view is reused for the footer row, so only one footer holder can exist at a
            // time.
            return new FootViewHolder(mFootView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position has nothing to bind.
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 inner rows plus a footer gives 6.
        return mInnerAdapter.getItemCount() + (mFootView == null ? 0 : 1);
    }
}
