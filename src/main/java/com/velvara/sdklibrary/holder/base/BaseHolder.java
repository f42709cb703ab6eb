package com.velvara.sdklibrary.holder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表Item Holder基类
 *
 * @param <T> 此行显示的数据类型
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    /**
     * itemView is the row view. RecyclerView.ViewHolder rejects a null itemView.
     */
    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     *
     * @param data     此行数据
     * @param position 此行在数据列表中的位置
     */
    public abstract void setData(T data, int position);
}
