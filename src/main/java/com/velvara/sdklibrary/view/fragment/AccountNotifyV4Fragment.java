package com.velvara.sdklibrary.view.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;
import com.velvara.sdklibrary.view.contentView.AccountNotifyContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

/**
 * 个人中心-公告 (AccountActivity)
 *
 * Shows the same notice list as AccountDialog's notice page: the fragment's layout is filled
 * with an AccountNotifyContentView, which loads, pages and opens the notices (shown on this page).
 */
public class AccountNotifyV4Fragment extends BaseV4Fragment {

    private AccountNotifyContentView mNotifyContentView;

    public AccountNotifyV4Fragment() {
        super();
    }

    @Override
    protected String setLayoutName() {
        return "fragment_account_notify";
    }

    @Override
    protected void initData() {
        // initView adds this view, so it has to exist before initView runs.
        mNotifyContentView = new AccountNotifyContentView(getActivity());
    }

    @Override
    protected void initView(View view) {
        final ViewGroup root = (ViewGroup) view;
        // The layout's own children are dropped; the page shows only the content view.
        root.removeAllViews();
        root.addView(mNotifyContentView);
        // The content view opens a notice through AccountDialog's host; in AccountActivity this
        // page is that host, showing the notice in place of the list (null: the list again).
        new ContentViewManager.Builder().registerHostView(new ContentViewManager.HostViewCallBack() {
            @Override
            public void onContentViewChanged(BaseContentView contentView) {
                root.removeAllViews();
                // The list view is kept while a notice is shown, so returning to it keeps its
                // loaded pages.
                root.addView(contentView == null ? mNotifyContentView : contentView);
            }
        }).build(AccountDialog.class.getSimpleName());
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before initData ran.
        if (mNotifyContentView != null) {
            mNotifyContentView.onDestroy();
        }
    }
}
