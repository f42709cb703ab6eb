/*
 * Shows the notices kept in the local database as a paged list, with an empty-state image when
 * there are none, and keeps the floating menu's unread flag in step with that list. initData reads
 * the first 10 rows from the database, and initView must run after it because it passes those rows
 * to the adapter and then starts a refresh. A refresh asks the data manager for server page 1 and,
 * on success, reloads page 1 from the database. A scroll load reads the next page from the
 * database and calls the server only when that page is empty. `page` is shared by all of these
 * paths as the next page to read.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velvara.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velvara.sdklibrary.adapter.base.HeaderAndFooterWrapper;
import com.velvara.sdklibrary.adapter.listener.EndlessRecyclerOnScrollListener;
import com.velvara.sdklibrary.adapter.notify.NotifyListAdapter;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.response.AccountNotifyListResponse;
import com.velvara.sdklibrary.manager.FloatMenuDataManager;
import com.velvara.sdklibrary.notify.bean.NotifyInfo;
import com.velvara.sdklibrary.notify.db.NotifyDAOImpl;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

import java.util.List;

/**
 * 消息内容View
 *
 * @describe 个人中心-公告内容视图
 */
public class AccountNotifyContentView extends BaseContentView {

    /** 无数据时显示的图片 */
    private ImageView mIvwEmpty;

    /** 消息列表 */
    private RecyclerView mNotifyList;

    /** 消息页数 */
    private int page = 1;
    /**
     * Page count from the latest server answer; a scroll load runs only while the listener's page
     * number is at most this value.
     */
    private int totalPage = 1;

    /** Adapter与页脚 */
    private NotifyListAdapter notifyListAdapter;
    private HeaderAndFooterWrapper mFooterAdapter;
    private LinearLayoutManager mLayoutManager;

    /** 数据库操作 */
    private NotifyDAOImpl mNotifyDao;
    /**
     * Rows shown in the list; they are refilled by a refresh and grow by pages of 10 on scroll,
     * and item clicks index into them by position.
     */
    private List<NotifyInfo> mDBNotifyData;

    /** Web加载视图 */
    private AccountWebContent mWebContent;
    private ContentViewManager mManager;
    private FloatMenuDataManager mDataManager;

    /**
     * Result of the last unread scan, rewritten on each call to checkUnReadData.
     */
    private boolean isHasUnReadData = false;

    public AccountNotifyContentView(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "fragment_account_notify"), null, false));
    }

    @Override
    protected void initData() {
        mManager = ContentViewManager.instance();
        mDataManager = FloatMenuDataManager.instance(mContext);

        // 获取数据库中消息通知
        mNotifyDao = NotifyDAOImpl.getInstance(mContext);
        // Page 1 is read before any server call, so stored notices can be shown before the network
        // answers.
        mDBNotifyData = mNotifyDao.getNotify(page, 10);
    }

    @Override
    protected void initView(View view) {
        mNotifyList = findView("rvw_notify_list");
        mIvwEmpty = findView("ivw_empty");
        mLayoutManager = new LinearLayoutManager(getContext());
        mNotifyList.setLayoutManager(mLayoutManager);

        notifyListAdapter = new NotifyListAdapter(mDBNotifyData);
        // The wrapper goes on the RecyclerView so that a loading footer can be appended after the
        // notice rows.
        mFooterAdapter = new HeaderAndFooterWrapper(notifyListAdapter);
        mNotifyList.setAdapter(mFooterAdapter);

        // Each time the view is built, the server is asked for fresh data.
        getNotifyData(true);
    }

    @Override
    protected void initListener() {
        // Item 点击事件
        notifyListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener<NotifyInfo>() {
            @Override
            public void onItemClick(View view, int viewType, NotifyInfo data, int position) {
                mWebContent = new AccountWebContent.Builder(mContext, "公告", data.getUrl()).build();
                mManager.showContentIntoView(AccountDialog.class.getSimpleName(), mWebContent);
                // The notice is marked read in the database and also in the row in memory, so the
                // list updates without reading the database again.
                mNotifyDao.updateNotify(data.getId(), true);
                // `position` comes from the inner adapter and is used directly as an index into
                // the rows.
                mDBNotifyData.get(position).setIsRead(1);
                mFooterAdapter.notifyDataSetChanged();
                // Opening the last unread notice turns the menu's unread flag off here.
                checkUnReadData();
            }
        });

        // 添加滚动监听
        mNotifyList.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Loads while currentPage ≤ totalPage; with totalPage 3, page 3 loads and page 4
                // does nothing.
                if (currentPage < totalPage + 1) {
                    // The loading footer is added before the fetch and removed once
                    // getNotifyData(false) has the page, so it shows only while a page is looked up.
                    mFooterAdapter.addFootView(LayoutInflater.from(mContext)
                            .inflate(GetResIdUtil.getId(mContext, "layout", "view_default_footer"), null));
                    getNotifyData(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getName() {
        return "公告";
    }

    /**
     * 获取消息列表信息
     * 在线获取，离线使用已获取的数据
     *
     * @param isRefresh 是否是刷新操作
     */
    private void getNotifyData(boolean isRefresh) {
        if (isRefresh) {
            // The last argument asks the server for page 1. A failure leaves the rows already
            // shown as they are.
            mDataManager.getNotifyData(new SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX>() {
                @Override
                public void onSuccess(AccountNotifyListResponse.DataBeanX mData) {
                    // Reset to 1 so the database is read again from the first page, then moved to
                    // 2 below for the next scroll load.
                    page = 1;
                    totalPage = mData.getPagecount();

                    mDBNotifyData.clear();
                    mDBNotifyData.addAll(mNotifyDao.getNotify(page, 10));
                    // The list and the empty image are switched by what the database holds after
                    // the server call, not by the server's page count.
                    if (mDBNotifyData.size() == 0) {
                        mNotifyList.setVisibility(View.GONE);
                        mIvwEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mIvwEmpty.setVisibility(View.GONE);
                        mNotifyList.setVisibility(View.VISIBLE);
                    }
                    page ++;
                    notifyListAdapter.notifyDataSetChanged();
                    mFooterAdapter.notifyDataSetChanged();

                    checkUnReadData();
                }

                @Override
                public void onFailed(String reason) {

                }
            }, 1);
        } else {
            // A scroll load tries the database first for the page held in `page`.
            List<NotifyInfo> dbNotify = mNotifyDao.getNotify(page, 10);
            if (dbNotify == null || dbNotify.size() == 0) {
                // The server is asked only when the database has nothing for this page, and it is
                // asked for that same page number.
                mDataManager.getNotifyData(new SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX>() {
                    @Override
                    public void onSuccess(AccountNotifyListResponse.DataBeanX mData) {
                        mFooterAdapter.removeFootView();
                        totalPage = mData.getPagecount();
                        // This reads the database again after the server call, so notices appear
                        // only if that call stored them; on failure only the footer goes and page
                        // stays where it was.
                        mDBNotifyData.addAll(mNotifyDao.getNotify(page, 10));
                        page ++;
                        notifyListAdapter.notifyDataSetChanged();
                        mFooterAdapter.notifyDataSetChanged();

                        checkUnReadData();
                    }

                    @Override
                    public void onFailed(String reason) {
                        mFooterAdapter.removeFootView();
                    }
                }, page);
            } else {
                // The page was in the database, so there is no server call and totalPage is not
                // changed.
                mFooterAdapter.removeFootView();
                mDBNotifyData.addAll(dbNotify);
                page ++;
                mFooterAdapter.notifyDataSetChanged();

                checkUnReadData();
            }
        }

    }

    /**
     * Scans the rows for isRead == 0, stops at the first match, and passes true or false to the
     * data manager. The null check makes a call made before initData do nothing.
     */
    public void checkUnReadData() {
        if (mDataManager != null) {
            isHasUnReadData = false;
            for (NotifyInfo info : mDBNotifyData) {
                if (info.getIsRead() == 0) {
                    isHasUnReadData = true;
                    break;
                }
            }

            if (isHasUnReadData) {
                mDataManager.refreshNotifyState(true);
            } else {
                mDataManager.refreshNotifyState(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
