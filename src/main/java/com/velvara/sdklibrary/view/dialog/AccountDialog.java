/*
 * Left-side account dialog whose radio-button tab bar swaps content pages into one container: user
 * centre, gifts, notices, service and, for VIP users only, VIP service. A tab press calls
 * changeView, which goes through ContentViewManager to the host callback registered in
 * initListener. That callback places the page in the container, sets the title and back arrow,
 * records the page in mContentViewList and syncs the tab check states. The back arrow pops that
 * list to return to the previous page. Red dots on the gift and notify tabs follow
 * FloatMenuDataManager while the dialog is open, and onStop releases the pages and that listener.
 */
package com.velvara.sdklibrary.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.FloatMenuDataManager;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.base.BaseDialog;
import com.velvara.sdklibrary.view.contentView.AccountGiftContentView;
import com.velvara.sdklibrary.view.contentView.AccountNotifyContentView;
import com.velvara.sdklibrary.view.contentView.AccountServiceContentView;
import com.velvara.sdklibrary.view.contentView.AccountUserContent;
import com.velvara.sdklibrary.view.contentView.AccountVipServiceContent;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.widget.redDot.RedDotImageRadioGroup;
import com.velvara.sdklibrary.widget.redDot.RedDotRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 头像浮窗Dialog
 */

public class AccountDialog extends BaseDialog {
    /**
     * Tab selected when initListener runs; values 0 to 4 are used, and any other value selects no
     * tab.
     */
    private int mSelectItem = 0;

    private RedDotImageRadioGroup mRedDotButtonGroup;
    private RedDotRadioButton mAccountButton;
    private RedDotRadioButton mGiftButton;
    private RedDotRadioButton mNotifyButton;
    private RedDotRadioButton mServiceButton;
    private RedDotRadioButton mVipServiceButton;
    private TextView mTitleView;
    private ImageView mTitleIvwBack;
    private TextView mTvwTitleMenu;
    private FrameLayout mContainer;

    private AccountGiftContentView mGiftContent;
    private AccountNotifyContentView mNotifyContent;
    private AccountServiceContentView mServiceContent;
    private AccountUserContent mUserContent;
    /**
     * Created only for VIP users, so it stays null otherwise.
     */
    private AccountVipServiceContent mVipServiceContent;

    private FloatMenuDataManager mDataManager;
    /**
     * Kept in a field so onStop can unregister this same instance.
     */
    private FloatMenuDataManager.NewMessageCallback mMessageCallback;

    private ContentViewManager mContentManager;
    /**
     * Pages shown so far, newest last; a null entry stands for the user-centre page shown after a
     * back call.
     */
    private List<BaseContentView> mContentViewList;

    private UserData mCurrentUser;

    /**
     * 设置进入到AccountDialog时选中的条目
     * @param selectItem 0-个人中心 1-我的礼包 2-我的消息 3-常见问题 4-VIP客服
     */
    public void setSelectItem(int selectItem) {
        this.mSelectItem = selectItem;
    }

    public AccountDialog(Context mContext) {
        super(mContext, TYPE.TYPE_LEFT);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_account";
    }

    @Override
    protected void initData() {
        mContentViewList = new ArrayList<>();
        // The current user decides in initView whether the VIP tab and page exist.
        mCurrentUser = UserDataManager.instance(mContext).getCurrentUser();
        mDataManager = FloatMenuDataManager.instance(mContext);

    }

    @Override
    protected void initView() {
        mRedDotButtonGroup = findView("rdrg_button_group");
        mAccountButton = findView("rdrb_account");
        mGiftButton = findView("rdrb_gift");
        mNotifyButton = findView("rdrb_notify");
        mServiceButton = findView("rdrb_service");
        mVipServiceButton = findView("rdrb_vip_service");
        mTitleView = findView("title_view");
        mTitleIvwBack = findView("back");
        mTvwTitleMenu = findView("tvw_menu");

        mContainer = findView("container");

        mAccountButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_user"));
        mGiftButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_gift"));
        mNotifyButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_notify"));
        mServiceButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_service"));
        mVipServiceButton.setImageDisplay(GetResIdUtil.getId(mContext, "drawable", "icon_button_vip_service"));
        mVipServiceButton.setVisibility(mCurrentUser.isVip() ? View.VISIBLE : View.GONE);


        // Gift and service pages come from getInstance, and the host callback later compares pages
        // to these by identity to choose the checked tab.
        mGiftContent = AccountGiftContentView.getInstance(mContext);
        mNotifyContent = new AccountNotifyContentView(mContext);
        mServiceContent = AccountServiceContentView.getInstance(mContext);
        mUserContent = new AccountUserContent(mContext);
        // Non-VIP users get no VIP page; the tab is hidden too, and both the tab handler and
        // onStop guard against the null field.
        if (mCurrentUser.isVip()) {
            mVipServiceContent = new AccountVipServiceContent(mContext);
        }


        mMessageCallback = new FloatMenuDataManager.NewMessageCallback() {
            @Override
            public void onCheckGiftNewMessage(boolean isHasUnRead) {
                // Each callback shows or clears one tab's dot from the unread flag it receives.
                if (isHasUnRead) {
                    mGiftButton.showDot();
                } else {
                    mGiftButton.clearDot();
                }
            }

            @Override
            public void onCheckNotifyNewMessage(boolean isHasUnRead) {
                if (isHasUnRead) {
                    mNotifyButton.showDot();
                } else {
                    mNotifyButton.clearDot();
                }
            }
        };
        mDataManager.addNewMessageCallBack(mMessageCallback);
    }

    @Override
    protected void initListener() {
        // The host callback is registered under the dialog's class name, the same tag that
        // changeView passes to the manager.
        mContentManager = new ContentViewManager.Builder().registerHostView(new ContentViewManager.HostViewCallBack() {
            @Override
            public void onContentViewChanged(BaseContentView view) {
                // The container holds one page at a time, so it is cleared before the new page
                // goes in.
                mContainer.removeAllViews();
                if(view != null) {
                    // Android throws when adding a view that already has a parent, so such a view
                    // is only brought to the front.
                    if(view.getParent() != null) {
                        CWLog.d("add", view.getParent().toString());
                        view.bringToFront();
                    } else {
                        mContainer.addView(view);
                    }
                    mTitleView.setText(view.getName());
                    mTitleIvwBack.setVisibility(view.isCanBack()?View.VISIBLE:View.GONE);
                } else {
                    mContainer.addView(mUserContent);
                    mTitleView.setText("个人中心");
                    mTitleIvwBack.setVisibility(View.GONE);
                }
                // 添加到列表供返回时使用
                mContentViewList.add(view);
                // 根据Tab改变选择状态
                if(view == AccountGiftContentView.getInstance(mContext)) {
                    // Only the gift and service singletons get their tab re-checked here, so the
                    // tab bar follows when those pages are reached by back; other pages leave the
                    // check states as they are.
                    mGiftButton.setChecked(true);
                    mAccountButton.setChecked(false);
                    mNotifyButton.setChecked(false);
                    mServiceButton.setChecked(false);
                    mVipServiceButton.setChecked(false);
                } else if (view == AccountServiceContentView.getInstance(mContext)){
                    mGiftButton.setChecked(false);
                    mAccountButton.setChecked(false);
                    mNotifyButton.setChecked(false);
                    mServiceButton.setChecked(true);
                    mVipServiceButton.setChecked(false);
                }

            }
        }).build(AccountDialog.class.getSimpleName());
        // Each tab picks its page; the gift, notify and service pages are refreshed before being
        // shown, so they reload on every selection.
        mRedDotButtonGroup.setOnCheckedListener(new RedDotImageRadioGroup.onCheckedChangeListener() {
            @Override
            public void onCheckedChange(RedDotRadioButton button, int id, boolean isChecked) {
                BaseContentView tarView = null;
                if (button == mAccountButton) {
                    tarView = mUserContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mGiftButton) {
                    mGiftContent.onRefresh();
                    tarView = mGiftContent;
                    mTvwTitleMenu.setText("我的礼包");
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mNotifyButton) {
                    mNotifyContent.onRefresh();
                    tarView = mNotifyContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);

                    // Saves the current time in milliseconds under notify_read_time when the
                    // notices tab is opened.
                    SharedPreferenceUtil.savePreference(mContext, "notify_read_time", System.currentTimeMillis());
                } else if (button == mServiceButton) {
                    mServiceContent.onRefresh();
                    tarView = mServiceContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mVipServiceButton) {
                    // Null for non-VIP users, in which case the null check below skips changeView.
                    tarView = mVipServiceContent;
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                }
                if (tarView != null)
                    changeView(tarView);
            }
        });
        // Picks the starting tab from mSelectItem after the listener is attached, so the selection
        // can reach it; for example, 2 toggles the notify tab.
        switch (mSelectItem) {
            case 0:
                mAccountButton.toggle();
                break;
            case 1:
                mGiftButton.toggle();
                break;
            case 2:
                mNotifyButton.toggle();
                break;
            case 3:
                mServiceButton.toggle();
                break;
            case 4:
                mVipServiceButton.toggle();
                break;
            default:
                break;
        }

        mTitleIvwBack.setOnClickListener(this);
        mTvwTitleMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back arrow's id is matched here.
        if(GetResIdUtil.getId(mContext, "id", "back") == id) {
            // Needs at least two entries: with [user, gift, service], the last two entries come
            // off and gift is shown again, leaving [user, gift].
            if(mContentViewList != null && mContentViewList.size() > 1) {
                mContentViewList.remove(mContentViewList.size() - 1);
                // The previous entry is taken off too, as changeView appends it again to the list.
                changeView(mContentViewList.remove(mContentViewList.size() - 1));
            }
        }
    }

    /**
     * 改变显示的View
     * @param targetView 所要显示的View
     */
    public void changeView(BaseContentView targetView) {
        // Goes through the manager rather than the container, so the host callback records the
        // page and updates the title and tabs.
        mContentManager.showContentIntoView(AccountDialog.class.getSimpleName(), targetView);
    }

    @Override
    protected void onStop() {
        // Each page is destroyed only if it was created; the VIP page is null for non-VIP users.
        if(mUserContent != null) mUserContent.onDestroy();
        if(mGiftContent != null) mGiftContent.onDestroy();
        if(mNotifyContent != null) mNotifyContent.onDestroy();
        if(mServiceContent != null) mServiceContent.onDestroy();
        if(mVipServiceContent != null) mVipServiceContent.onDestroy();
        // The closed dialog no longer follows the red dots.
        mDataManager.removeNewMessageCallBack(mMessageCallback);
        mViewManager.toggleFloatVisibility();
        super.onStop();
    }

}
