/*
 * Account home page that shows the current user's name and routes taps on its entries to sub-pages
 * hosted by AccountActivity. initData reads the current user and builds the four sub-page
 * fragments once. initView fills the name label, and onClick hands the chosen fragment to the
 * parent's changeView or triggers logout through the platform. initData must run before initView,
 * because the name label reads the cached user.
 */
package com.velvara.sdklibrary.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.param.SDKParams;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.AccountActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

public class AccountUserV4Fragment extends BaseV4Fragment implements View.OnClickListener {

	UserDataManager userDataManager;
	private TextView mTvwAccountName;
    private TextView mTvwBindPhone;
    private TextView mTvwChangePwd;
    private TextView mTvwRechargeList;
    private TextView mTvwIdVerify;
    private TextView mTvwLogout;


	private BindPhoneV4Fragment mBindPhoneFragment;
	private BindIdV4Fragment mBindIdFragment;
	private ChangePwdV4Fragment mChangePwdFragment;
	private RechargeListV4Fragment mRechargeListFragment;

	/**
	 * The host activity, cast in initData, so hosting this fragment in any other activity throws
	 * ClassCastException there.
	 */
	private AccountActivity mParent;

	/**
	 * Read once in initData, and it must be non-null because initView calls getUserName on it.
	 */
	private UserData mLoginAccount;

	@Override
    protected String setLayoutName() {
	    return "fragment_account_user";
    }

	@Override
    protected void initData() {
		userDataManager = UserDataManager.instance(getActivity());
		mLoginAccount = userDataManager.getCurrentUser();
		mParent = (AccountActivity) getActivity();

		// Each sub-page is created once per initData, and the same instance is passed to
		// changeView on every later tap.
		mBindPhoneFragment = new BindPhoneV4Fragment();
		mBindIdFragment = new BindIdV4Fragment();
		mChangePwdFragment = new ChangePwdV4Fragment();
		mRechargeListFragment = new RechargeListV4Fragment();
	}

	@Override
    protected void initView(View view) {
		mTvwAccountName = findView("tvw_account_name");
		mTvwBindPhone = findView("tvw_bind_phone");
		mTvwChangePwd = findView("tvw_change_pwd");
		mTvwIdVerify = findView("tvw_id_verify");
		mTvwRechargeList = findView("tvw_recharge_list");
		mTvwLogout = findView("tvw_logout");
		mTvwAccountName.setText("账号：" + mLoginAccount.getUserName());
	}

	@Override
    protected void initListener() {
		mTvwAccountName.setOnClickListener(this);
		mTvwBindPhone.setOnClickListener(this);
		mTvwChangePwd.setOnClickListener(this);
		mTvwIdVerify.setOnClickListener(this);
		mTvwRechargeList.setOnClickListener(this);
		mTvwLogout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name at run time and compared one by one, so a view
		// matching none of the branches, such as the account name label, does nothing.
		if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_bind_phone")) {
			mParent.changeView(mBindPhoneFragment);
		} else if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_change_pwd")) {
			mParent.changeView(mChangePwdFragment);
		} else if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_id_verify")) {
			mParent.changeView(mBindIdFragment);
		} else if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_recharge_list")) {
			mParent.changeView(mRechargeListFragment);
		} else if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_logout")) {
			logout();
		}

	}


	private void logout(){
		// Logout goes through the platform's generic execute entry with the LOGOUT operation and
		// no extra argument.
		mPlatform.execute(getActivity(), SDKParams.OPERATE_TYPE.LOGOUT, null);
	}
}
