/*
 * Plain RecyclerView.ViewHolder that only wraps the given item view and adds no fields or
 * behavior.
 */
package com.velvara.sdklibrary.holder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
