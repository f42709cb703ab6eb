/*
 * Shows the user's recharge records as a list that is fetched page by page through mPlatform, with
 * an empty-state image when there are no records. initData creates the backing list and the footer
 * wrapper, initView attaches them and requests the first page, and the scroll listener adds a
 * loading footer and requests the page held in `page`. Each answer appends rows, removes the
 * footer after a scroll load, and switches between the data area and the empty image by the list's
 * size. A failure is handled as an empty answer.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvara.sdklibrary.adapter.base.HeaderAndFooterWrapper;
import com.velvara.sdklibrary.adapter.listener.EndlessRecyclerOnScrollListener;
import com.velvara.sdklibrary.adapter.recharge.RechargeListAdapter;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.RechargeListResponse;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录详情View
 */

public class AccountRechargeListContent extends BaseContentView implements View.OnClickListener{

    private RecyclerView mRvwRechargeList;
    private ImageView mIvwEmpty;
    /**
     * Container that is hidden when there are no records, with mIvwEmpty shown in its place.
     */
    private LinearLayout mDataArea;

    private List<RechargeListResponse.DataBeanX.DataBean> mRechargeList;
    private RechargeListAdapter mAdapter;
    private HeaderAndFooterWrapper mFooterAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Next page to request; it moves up by one after each answer that has rows.
     */
    private int page = 1;
    /**
     * Set only by a refresh that returns rows; until then it is 1, so the scroll listener loads
     * only while its page number is 1.
     */
    private int totalPage = 1;

    public AccountRechargeListContent(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "fragment_recharge_list"), null, false));
    }

    @Override
    protected void initData() {
        mRechargeList = new ArrayList<>();
        mAdapter = new RechargeListAdapter(mRechargeList);
        mFooterAdapter = new HeaderAndFooterWrapper(mAdapter);
    }

    @Override
    protected void initView(View view) {
        mRvwRechargeList = findView("rvw_recharge_list");
        mIvwEmpty = findView("ivw_empty");
        mDataArea = findView("llt_date_area");

        mLayoutManager = new LinearLayoutManager(mContext);
        mRvwRechargeList.setLayoutManager(mLayoutManager);
        mRvwRechargeList.setAdapter(mFooterAdapter);

        getRechargeList(true);
    }

    @Override
    protected void initListener() {
        // 设置RecyclerView滚动装载
        mRvwRechargeList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Loads while currentPage ≤ totalPage; with totalPage 2, page 2 loads and page 3
                // does nothing.
                if (currentPage < totalPage + 1) {
                    mFooterAdapter.addFootView(LayoutInflater.from(mContext)
                            .inflate(GetResIdUtil.getId(mContext, "layout", "view_default_footer"), null));
                    getRechargeList(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getName() {
        return "个人中心";
    }

    /**
     * 获取充值记录信息
     *
     * @param isRefresh 是否为刷新内容
     */
    private void getRechargeList(final boolean isRefresh) {
        // The isRefresh flag decides whether a non-empty answer replaces the list or is appended
        // to it.
        mPlatform.getRechargeList(mContext, page, new SDKSimpleCallBack<RechargeListResponse.DataBeanX>() {
            @Override
            public void onSuccess(RechargeListResponse.DataBeanX mData) {
                // An empty or null response leaves page and totalPage unchanged, so the same page
                // can be asked for again. The footer added for a scroll load goes here too.
                if (mData == null || mData.getData() == null|| mData.getData().size() == 0) {
                    if (!isRefresh) {
                        mFooterAdapter.removeFootView();
                        mFooterAdapter.notifyDataSetChanged();
                    }
                    if (mRechargeList.size() == 0) {
                        mDataArea.setVisibility(View.GONE);
                        mIvwEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mIvwEmpty.setVisibility(View.GONE);
                        mDataArea.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    // A refresh clears the old rows, then sets page to 1, which becomes 2 after
                    // the append below.
                    if (isRefresh) {
                        mRechargeList.clear();
                        page = 1;
                        totalPage = mData.getPagecount();
                    }

                    if (!isRefresh) {
                        // The footer was added only for a scroll load, so it is removed only in
                        // that case.
                        mFooterAdapter.removeFootView();
                    }
                    mRechargeList.addAll(mData.getData());
                    mAdapter.notifyDataSetChanged();
                    mFooterAdapter.notifyDataSetChanged();

                    if (mRechargeList.size() == 0) {
                        mDataArea.setVisibility(View.GONE);
                        mIvwEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mIvwEmpty.setVisibility(View.GONE);
                        mDataArea.setVisibility(View.VISIBLE);
                    }
                    // The increment happens only in the branch with rows; an empty answer leaves
                    // `page` unchanged, so the next scroll asks for the same page again.
                    page ++;
                }
            }

            @Override
            public void onFailed(String reason) {
                // A failed load is shown as an empty answer: the footer goes, and the rows already
                // loaded or the empty state show.
                onSuccess(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is compared with the id looked up for the resource name "back"; on
        // a match, the dialog's content goes back one step.
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "back")) {
            ContentViewManager.instance().back(AccountDialog.class.getSimpleName());
        }
    }

    @Override
    public boolean isCanBack() {
        // Allows back navigation from this view.
        return true;
    }
}
