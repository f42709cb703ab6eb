/*
 * Hosts a left-aligned account panel with four red-dot radio tabs, each tied to a content fragment
 * and its own title bar state. The checked-change listener builds a new fragment for the picked
 * tab and sets the title, back and menu views. It then passes the fragment to changeView, which
 * hides the current fragment and adds or shows the new one in the container. The gift tab also has
 * a menu and back pair; their clicks, handled in onClick, switch the gift fragment between two
 * views. An intent extra chooses which tab starts checked.
 */
package com.velvara.sdklibrary.view.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;
import com.velvara.sdklibrary.view.fragment.AccountGiftV4Fragment;
import com.velvara.sdklibrary.view.fragment.AccountNotifyV4Fragment;
import com.velvara.sdklibrary.view.fragment.AccountServiceV4Fragment;
import com.velvara.sdklibrary.view.fragment.AccountUserV4Fragment;
import com.velvara.sdklibrary.widget.redDot.RedDotImageRadioGroup;
import com.velvara.sdklibrary.widget.redDot.RedDotRadioButton;

public class AccountActivity extends BaseActivity {

    private RedDotRadioButton mAccountButton;
    private RedDotRadioButton mGiftButton;
    private RedDotRadioButton mNotifyButton;
    private RedDotRadioButton mServiceButton;
    private RedDotImageRadioGroup mRedDotButtonGroup;

    /**
     * Fragment now in the container; changeView compares against it to skip reselecting the same
     * instance, and hides it before showing the next one.
     */
    private BaseV4Fragment mCurrentFragment;
    private FragmentManager mFragmentManager;
    private ImageView mTitleIvwBack;
    private TextView mTvwTitleMenu;
    private TextView mTitleView;
    /**
     * Index of the tab to open first, read from the intent: 0 account, 1 gift, 2 notify, 3
     * service.
     */
    private int mSelectItem;
    /**
     * Latest gift fragment created; onClick drives this instance, and only the gift branch of the
     * tab listener makes the menu and back views visible.
     */
    private AccountGiftV4Fragment mGiftFragment;

    public AccountActivity() {
        super(TYPE.TYPE_LEFT);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_account";
    }

    @Override
    protected void initData() {
        // Without the extra the account tab (0) opens.
        mSelectItem = getIntent().getIntExtra("selectedItem",0);
    }

    @Override
    protected void initView() {
        mRedDotButtonGroup = findView("rdrg_button_group");
        mAccountButton = findView("rdrb_account");
        mGiftButton = findView("rdrb_gift");
        mNotifyButton = findView("rdrb_notify");
        mServiceButton = findView("rdrb_service");
        mTitleView = findView("title_view");
        mTitleIvwBack = findView("back");
        mTvwTitleMenu = findView("tvw_menu");
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initListener() {
        mRedDotButtonGroup.setOnCheckedListener(new RedDotImageRadioGroup.onCheckedChangeListener() {

            @Override
            public void onCheckedChange(RedDotRadioButton button, int resId, boolean isChecked) {
                // Stays null when the button matches none of the four tabs, so no transaction
                // runs.
                BaseV4Fragment contentView = null;
                if (button == mAccountButton) {
                    contentView = new AccountUserV4Fragment();
                    mTitleView.setText("个人中心");
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mGiftButton) {
                    // Also kept in a field, because the menu and back clicks must reach this exact
                    // instance.
                    mGiftFragment = new AccountGiftV4Fragment();
                    contentView = mGiftFragment;
                    mTitleView.setText("礼包");
                    mTvwTitleMenu.setText("我的礼包");
                    // Back arrow and menu are always opposite: when isGiftList() is true the menu
                    // shows and back hides, otherwise back shows and the menu hides.
                    mTitleIvwBack.setVisibility(mGiftFragment.isGiftList() ? View.GONE : View.VISIBLE);
                    mTvwTitleMenu.setVisibility(mGiftFragment.isGiftList() ? View.VISIBLE : View.GONE);
                } else if (button == mNotifyButton) {
                    contentView = new AccountNotifyV4Fragment();
                    mTitleView.setText("公告");
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                } else if (button == mServiceButton) {
                    contentView = new AccountServiceV4Fragment();
                    mTitleView.setText("客服中心");
                    mTitleIvwBack.setVisibility(View.GONE);
                    mTvwTitleMenu.setVisibility(View.GONE);
                }
                if (contentView != null) {
                    changeView(contentView);
                }
            }
        });
        // Toggling the matching button picks the first tab; a value outside 0 to 3 toggles none,
        // and the container stays empty until the user taps a tab.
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
        }
        // Both clicks land in onClick below, which tells them apart by resource id.
        mTitleIvwBack.setOnClickListener(this);
        mTvwTitleMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at run time, so the layout must define tvw_menu and back.
        if (GetResIdUtil.getId(this,"id","tvw_menu") == id) {
            // Menu tap calls changeViewToGift(false), sets the my-gifts title and swaps the menu
            // for the back arrow; the back branch passes true and undoes each of these.
            mGiftFragment.changeViewToGift(false);
            mTitleView.setText("我的礼包");
            mTvwTitleMenu.setVisibility(View.GONE);
            mTitleIvwBack.setVisibility(View.VISIBLE);
        } else if (GetResIdUtil.getId(this,"id","back") == id) {
            mGiftFragment.changeViewToGift(true);
            mTitleView.setText("礼包");
            mTvwTitleMenu.setVisibility(View.VISIBLE);
            mTitleIvwBack.setVisibility(View.GONE);
        }
    }

    public void changeView(BaseV4Fragment targetFragment) {
        if (null == targetFragment || mCurrentFragment == targetFragment) {
            return;
        }

        // Every tab tap builds a new fragment, so the target is normally not yet added and is
        // added over the hidden earlier ones; the show branch covers a fragment that was added
        // before.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            if (!targetFragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(GetResIdUtil.getId(this,"id","container"), targetFragment).commit();
            } else {
                transaction.hide(mCurrentFragment).show(targetFragment).commit();
            }
        } else {
            // First call: there is nothing to hide, so the target is only added.
            transaction.add(GetResIdUtil.getId(this,"id","container"), targetFragment).commit();
        }
        mCurrentFragment = targetFragment;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the view manager's float visibility toggle as the panel closes.
        mViewManager.toggleFloatVisibility();
    }
}
