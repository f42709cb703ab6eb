/*
 * Builds the account page: a column of text entries, each opening another content view in the
 * account dialog or starting logout. The four sub-pages are created once in initData and reused on
 * every click. The gift and service pages come from their own getInstance and are refreshed before
 * each show. onDestroy passes destruction on only to the four sub-pages this view built.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.param.SDKParams;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

public class AccountUserContent extends BaseContentView implements View.OnClickListener
{
    /**
     * Read once in initData; initView writes its user name into the label, which is not updated
     * again here.
     */
    private UserData mLoginAccount;

    private TextView mTvwAccountName;
    private TextView mTvwBindPhone;
    private TextView mTvwChangePwd;
    private TextView mTvwIdVerify;
    private TextView mTvwRechargeList;
    private TextView mTvwLogout;
    private TextView mTvwGift;
    private TextView mTvwService;

    private AccountBindIdContent mBindIdContent;
    private AccountBindPhoneContent mBindPhoneContent;
    private AccountChangePwdContent mChangePwdContent;
    private AccountRechargeListContent mRechargeListContent;

    private ContentViewManager mManager;
    UserDataManager   userDataManager;

    public AccountUserContent(Context mContext)
    {
        super(mContext, LayoutInflater.from(mContext).inflate(
                GetResIdUtil.getId(mContext, "layout", "fragment_account_user"), null, false));

    }

    @Override
    protected void initData()
    {
        // Built up front, so every click on an entry shows the same instance of its page.
        mBindIdContent=new AccountBindIdContent(mContext);
        mBindPhoneContent=new AccountBindPhoneContent(mContext);
        mChangePwdContent=new AccountChangePwdContent(mContext);
        mRechargeListContent=new AccountRechargeListContent(mContext);
        userDataManager= UserDataManager.instance(mContext);
        mManager=ContentViewManager.instance();
        mLoginAccount= userDataManager.getCurrentUser();

    }

    @Override
    protected void initView(View view)
    {
        mTvwAccountName=findView("tvw_account_name");
        mTvwBindPhone=findView("tvw_bind_phone");
        mTvwChangePwd=findView("tvw_change_pwd");
        mTvwIdVerify=findView("tvw_id_verify");
        mTvwRechargeList=findView("tvw_recharge_list");
        mTvwLogout=findView("tvw_logout");
        mTvwGift=findView("tvw_my_gift");
        mTvwService=findView("tvw_service_center");

        mTvwAccountName.setText("用户名："+mLoginAccount.getUserName());

    }

    @Override
    protected void initListener()
    {
        // The account-name entry gets the listener too, but onClick has no branch for its id, so
        // tapping it does nothing.
        mTvwAccountName.setOnClickListener(this);
        mTvwBindPhone.setOnClickListener(this);
        mTvwChangePwd.setOnClickListener(this);
        mTvwIdVerify.setOnClickListener(this);
        mTvwRechargeList.setOnClickListener(this);
        mTvwLogout.setOnClickListener(this);
        mTvwGift.setOnClickListener(this);
        mTvwService.setOnClickListener(this);

    }

    @Override
    public void onRefresh()
    {

    }


    @Override
    public void onClick(View v)
    {

        // Ids are resolved by name on each click and compared in order; the first match wins, and
        // an id that matches none falls through with no action.
        if(v.getId()==GetResIdUtil.getId(mContext,"id","tvw_bind_phone"))
        {
            mManager.showContentIntoView(AccountDialog.class.getSimpleName(),mBindPhoneContent);

        }
        else if(v.getId()==GetResIdUtil.getId(mContext,"id","tvw_change_pwd"))
        {
            mManager.showContentIntoView(AccountDialog.class.getSimpleName(),mChangePwdContent);

        }
        else if(v.getId()==GetResIdUtil.getId(mContext,"id","tvw_id_verify"))
        {
            mManager.showContentIntoView(AccountDialog.class.getSimpleName(),mBindIdContent);

        }
        else if(v.getId()==GetResIdUtil.getId(mContext,"id","tvw_recharge_list"))
        {
            mManager.showContentIntoView(AccountDialog.class.getSimpleName(),mRechargeListContent);

        }
        else if(v.getId()==GetResIdUtil.getId(mContext,"id","tvw_logout"))
        {
            logout();
        }
        else if(v.getId()==GetResIdUtil.getId(mContext,"id","tvw_my_gift"))
        {
            // The gift and service pages are shared instances, so onRefresh runs before each show
            // to reload them; for the service page that also selects the contact tab.
            AccountGiftContentView accountGiftContentView=AccountGiftContentView.getInstance(mContext);
            accountGiftContentView.onRefresh();
            mManager.showContentIntoView(AccountDialog.class.getSimpleName(), accountGiftContentView);
        }
        else if(v.getId()==GetResIdUtil.getId(mContext,"id","tvw_service_center"))
        {
            AccountServiceContentView serviceContentView=AccountServiceContentView.getInstance(mContext);
            serviceContentView.onRefresh();
            mManager.showContentIntoView(AccountDialog.class.getSimpleName(), serviceContentView);

        }
    }
    private void logout()
    {
        // Passes the LOGOUT operation to mPlatform with no extra data; this view does not close or
        // change itself here.
        mPlatform.execute(mContext, SDKParams.OPERATE_TYPE.LOGOUT,null);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only the four pages this view created are destroyed; the shared gift and service pages
        // are not touched.
        if(mBindIdContent!=null)
            mBindIdContent.onDestroy();
        if(mBindPhoneContent!=null)
            mBindPhoneContent.onDestroy();
        if(mChangePwdContent!=null)
            mChangePwdContent.onDestroy();
        if(mRechargeListContent!=null)
            mRechargeListContent.onDestroy();
    }

    @Override
    public String getName()
    {
        return "个人中心";
    }
}
