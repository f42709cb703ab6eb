/*
 * Identity binding page that inflates one of two layouts into a ViewStub, depending on whether the
 * current user is already verified. In the unverified case it finds the form fields after
 * inflation and wires the submit button. That button sends the entered name and number through the
 * platform once both are non-blank. The back button returns to a new account user page through
 * AccountActivity.
 */
package com.velvara.sdklibrary.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.AccountActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

public class BindIdV4Fragment extends BaseV4Fragment implements View.OnClickListener {
	
	private ImageView mBackImg;
	private TextView mTitleView;
	
	private ViewStub mViewStub;
	private EditText mEdtUserName;
	private EditText mEdtIdentifyNum;
	
	private TextView mTvwBindId;


	private AccountUserV4Fragment mUserFragment;
	private AccountActivity mParent;
	private UserData mLoginUserData;
	

    @Override
    protected String setLayoutName() {
	    return "fragment_identify_verify";
    }

	@Override
    protected void initData() {
		
		// A fresh user page is created each time initData runs, so going back does not reuse an
		// earlier instance.
		mUserFragment = new AccountUserV4Fragment();
		mLoginUserData = UserDataManager.instance(getActivity()).getCurrentUser();
		mParent = (AccountActivity) getActivity();
	}

	@Override
    protected void initView(View view) {
		mBackImg = findView("back");
		mTitleView = findView("tvw_title");
		mViewStub = findView("viewStub");
		mTvwBindId = findView("tvw_bind_id");


		mTitleView.setText("实名认证");
		
//		假如当前用户没有绑定身份证，则引入绑定身份证的layout
		if (!mLoginUserData.getIsAuth()) {
			// ViewStub.inflate can run only once per stub, so initView must not be repeated on the
			// same view.
			mViewStub.setLayoutResource(GetResIdUtil.getId(getActivity(), "layout", "layout_identify_verify"));
			mViewStub.inflate();
			mEdtUserName = findView("edt_username");
			mEdtIdentifyNum = findView("edt_identify_num");
			// Looked up again after inflation, because views from the stubbed layout exist only
			// once inflate has run.
			mTvwBindId = findView("tvw_bind_id");
		} else {
			mViewStub.setLayoutResource(GetResIdUtil.getId(getActivity(), "layout", "layout_identify_verify_finish"));
			mViewStub.inflate();
		}
	}

	@Override
    protected void initListener() {
		mBackImg.setOnClickListener(this);
		// Mirrors the branch in initView, so the submit button is wired only when the form layout
		// was inflated.
		if (!mLoginUserData.getIsAuth()) {
			mTvwBindId.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "back")) {
			mParent.changeView(mUserFragment);
		}
		if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_bind_id")) {
			bindId();
		}
	}

	
	private void bindId(){
		String username = mEdtUserName.getText().toString().trim();
		String idNum = mEdtIdentifyNum.getText().toString().trim();
		// Input that is blank after trimming sends nothing and gives no feedback.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(idNum)) {
			mPlatform.sendBindIDCardRequest(getActivity(), username, idNum);
		}
	}
	
	private class BindIdClass {

	}
	
}
