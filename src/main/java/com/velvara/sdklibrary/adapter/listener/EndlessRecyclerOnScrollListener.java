package com.velvara.sdklibrary.adapter.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滑动到底部时加载下一页
 *
 * Page 1 is the one the list was first filled with, so the first load asks for page 2. After a
 * load is asked for, no other is asked for until the list has grown.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts at 1, the page already shown, so the first onLoadMore gets 2.
     */
    private int currentPage = 1;
    private int previousTotal = 0;
    /**
     * Starts as loading, so nothing is requested until the first rows arrive and raise the count
     * above 0.
     */
    private boolean loading = true;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // 条数增加,说明上一页已加载
        if (loading && totalItemCount > previousTotal) {
            // More rows than at the last request means that page has arrived. Only then can the
            // next one be requested.
            loading = false;
            previousTotal = totalItemCount;
        }
        // Only downward scrolls count. A request needs the last row, which may be a footer, to be
        // on screen.
        if (!loading && dy > 0 && totalItemCount > 0
                && mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
