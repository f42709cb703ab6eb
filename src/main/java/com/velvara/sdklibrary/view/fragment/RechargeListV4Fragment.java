/*
 * Shows the user's recharge history as a paged list inside AccountActivity. initView loads the
 * first page as a refresh. When the list is scrolled to its end, EndlessRecyclerOnScrollListener
 * adds a loading footer and fetches the next page, as long as its page number is within totalPage.
 * Each result is added to mRechargeList, the list the adapter wraps. The empty image or the data
 * area is then shown, depending on whether that list is empty. The back button switches
 * AccountActivity to an AccountUserV4Fragment.
 */
package com.velvara.sdklibrary.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.adapter.base.HeaderAndFooterWrapper;
import com.velvara.sdklibrary.adapter.listener.EndlessRecyclerOnScrollListener;
import com.velvara.sdklibrary.adapter.recharge.RechargeListAdapter;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.RechargeListResponse;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.AccountActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 *
 */
public class RechargeListV4Fragment extends BaseV4Fragment implements View.OnClickListener {

    private ImageView mBackImg;
    private RecyclerView mRvwRechargeList;
    private TextView mTitleView;
    /**
     * Shared with RechargeListAdapter. It is changed in place and the wrapper is then notified, so
     * the adapter sees every page.
     */
    private List<RechargeListResponse.DataBeanX.DataBean> mRechargeList = new ArrayList<RechargeListResponse.DataBeanX.DataBean>();
    private RechargeListAdapter mAdapter;
    private HeaderAndFooterWrapper mFooterAdapter;
    private AccountUserV4Fragment mUserFragment;
    private LinearLayoutManager mLayoutManager;
    private AccountActivity mParent;
    private ImageView mIvwEmpty;
    private LinearLayout mDataArea;
    /**
     * Next page to request, starting at 1. Each successful response increments it, so after the
     * first load it is 2.
     */
    private int page = 1;
    /**
     * Page count reported by the server; only a refresh sets it.
     */
    private int totalPage = 1;


    public RechargeListV4Fragment() {
        super();
    }
    @Override
    protected String setLayoutName() {
        return "fragment_recharge_list";
    }

    @Override
    protected void initData() {
        // Created once here and reused by every back tap.
        mUserFragment = new AccountUserV4Fragment();
        mParent = (AccountActivity) getActivity();
        mAdapter  = new RechargeListAdapter(mRechargeList);
        // The wrapper, not mAdapter, is set on the RecyclerView so it can show a footer view while
        // more items load.
        mFooterAdapter = new HeaderAndFooterWrapper( mAdapter );
    }

    @Override
    protected void initView(View view) {
        mBackImg = findView("back");
        mRvwRechargeList = findView("rvw_recharge_list");
        mTitleView = findView("tvw_title");
        mIvwEmpty = findView("ivw_empty");
        mDataArea = findView("llt_date_area");

        mTitleView.setText("充值记录");

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvwRechargeList.setLayoutManager(mLayoutManager);
        mRvwRechargeList.setAdapter(mFooterAdapter);
        // Relies on mAdapter and mFooterAdapter, which initData builds.
        getRechargeList(true);

    }

    @Override
    protected void initListener() {
        mBackImg.setOnClickListener(this);
        mRvwRechargeList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // totalPage is set only by the refresh load, so paging stops at the count the
                // server first reported: pages 1 to totalPage load.
                if (currentPage < totalPage + 1) {
                    // The footer is added before the request and removed when it ends.
                    mFooterAdapter.addFootView(LayoutInflater.from(getActivity()).inflate(GetResIdUtil.getId(getActivity(),"layout","view_default_footer"),null));
                    getRechargeList(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == GetResIdUtil.getId(getActivity(),"id","back")) {
            mParent.changeView(mUserFragment);
        }
    }

    private void getRechargeList(final boolean isRefresh) {
        // The callback branches on isRefresh. A refresh replaces the list and stores the page
        // count; a load-more removes its footer before adding rows.
        mPlatform.getRechargeList(getActivity(), page, new SDKSimpleCallBack<RechargeListResponse.DataBeanX>() {

            @Override
            public void onSuccess(RechargeListResponse.DataBeanX mData) {
                if (isRefresh){
                    mRechargeList.clear();
                    // page becomes 1 here and 2 at the end of this method, so the next load-more
                    // asks for page 2.
                    page = 1 ;
                    totalPage = mData.getPagecount();
                }
                if (!isRefresh){
                    mFooterAdapter.removeFootView();
                }
                mRechargeList.addAll(mData.getData());
                mFooterAdapter.notifyDataSetChanged();
                // The empty state is judged on the whole list, so an empty later page does not
                // hide rows already shown.
                if (mRechargeList.size() == 0) {
                    mDataArea.setVisibility(View.GONE);
                    mIvwEmpty.setVisibility(View.VISIBLE);
                } else {
                    mIvwEmpty.setVisibility(View.GONE);
                    mDataArea.setVisibility(View.VISIBLE);
                }
                page++;

            }

            @Override
            public void onFailed(String reason) {
                // A failure does not advance page, so the next load-more retries the same page.
                // Only the load-more path added a footer that must be removed.
                if (!isRefresh) {
                    mFooterAdapter.removeFootView();
                    mFooterAdapter.notifyDataSetChanged();
                }
                Toast.makeText(mParent, reason, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
