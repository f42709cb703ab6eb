package com.velvara.sdklibrary.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.util.GetResIdUtil;

import java.util.List;

/**
 * 列表Adapter基类
 *
 * Shows the caller's live list: callers clear and refill that same list, then notify. Each row is
 * inflated from the layout named by the subclass and bound by its holder; a row tap goes to the
 * item-click listener with the row's data and its position in the list.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

    protected List<T> mData;
    private OnRecyclerViewItemClickListener<T> mItemClickListener;

    public BaseRecyclerViewAdapter(List<T> data) {
        // Keeps the caller's list, not a copy. Edits to it appear only after a notify. A null list
        // shows as zero rows.
        this.mData = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Item布局名称
     */
    protected abstract String getItemLayoutName();

    /**
     * 创建此行的Holder
     */
    protected abstract BaseHolder<T> createHolder(View itemView);

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is looked up by name at runtime. Passing the parent with false gives the row
        // its layout params while leaving attachment to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(GetResIdUtil.getId(parent.getContext(), "layout", getItemLayoutName()), parent, false);
        return createHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, final int position) {
        // The data and position are captured at bind time. A tap reports the values from the
        // latest bind, so list changes must be followed by a notify.
        final T data = mData.get(position);
        holder.setData(data, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The base adapters do not override the view type, so this passes 0 for their
                    // rows.
                    mItemClickListener.onItemClick(v, getItemViewType(position), data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View view, int viewType, T data, int position);
    }
}
