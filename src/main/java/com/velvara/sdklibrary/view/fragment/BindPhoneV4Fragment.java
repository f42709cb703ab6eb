/*
 * Phone binding page that, for a user without a bound phone, inflates a form for requesting a
 * verification code and submitting it, and otherwise inflates a finished layout with no form.
 * Results arrive as platform events on a listener registered under the class's simple name. A
 * sent-code event starts a countdown that disables the resend button, and a successful bind shows
 * a toast and returns to the account user page. The countdown is a runnable reposted once per
 * second on a Handler, and onDestroy removes it.
 */
package com.velvara.sdklibrary.view.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.http.response.BindPhoneNumberResponse;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.AccountActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

public class BindPhoneV4Fragment extends BaseV4Fragment implements View.OnClickListener {

	private ImageView mBackImg;
	private TextView mTitleView;

	private ViewStub mViewStub;
	/**
	 * Null when the phone is already bound, and every form access goes through listeners that are
	 * attached only when it is non-null.
	 */
	private NormalBindPhoneView mNormalView;

	private UserData mLoginUserData;


	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler mCountDownHandler = new Handler();
	/**
	 * Seconds left before a new code may be requested; it counts down to 0 and is reset to 60 when
	 * the countdown ends.
	 */
	private int defaultCountDownNumber = 60;


	private AccountUserV4Fragment mUserFragment;

	private AccountActivity mParent;

	@Override
	protected String setLayoutName() {
		return "fragment_bind_phone";
	}

	@Override
	protected void initData() {
		mUserFragment = new AccountUserV4Fragment();
		mLoginUserData = UserDataManager.instance(getActivity()).getCurrentUser();
		mParent = (AccountActivity) getActivity();

	}

	@Override
	protected void initView(View view) {
		mViewStub = findView("viewStub");


		if (mLoginUserData.getIsPhone()) {
			mViewStub.setLayoutResource(GetResIdUtil.getId(getActivity(), "layout", "layout_bind_phone_finish"));
			mViewStub.inflate();
		} else {
			mViewStub.setLayoutResource(GetResIdUtil.getId(getActivity(), "layout", "layout_bind_phone"));
			mViewStub.inflate();

			// The form views live in the inflated stub layout, so they are looked up only after
			// inflate.
			mNormalView = new NormalBindPhoneView();
			mNormalView.mTvwGetVerifyCode = findView("tvw_get_verify_code");
			mNormalView.mTvwBindPhone = findView("tvw_bind_phone");
			mNormalView.mEdtVerifyCode = findView("edt_verify_code");
			mNormalView.mEdtUserTel = findView("edt_tel");
		}

		mBackImg = findView("back");
		mTitleView = findView("tvw_title");
		mTitleView.setText("绑定手机");
	}

	@Override
	protected void initListener() {
		mBackImg.setOnClickListener(this);

		if (mNormalView != null) {
			mNormalView.mTvwGetVerifyCode.setOnClickListener(this);
			mNormalView.mTvwBindPhone.setOnClickListener(this);
		}

		// Registered even when no form is shown, so bind and code events still reach this page.
		mEventManager.addEventListener(getClass().getSimpleName(), events);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "back")) {
			mParent.changeView(mUserFragment);
		} else if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_get_verify_code")) {
			sendVerifyCode();
		} else if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_bind_phone")) {
			bindPhone();
		}
	}

	private void bindPhone() {
		String mUserTel = mNormalView.mEdtUserTel.getText().toString().trim();
		String verifyCode = mNormalView.mEdtVerifyCode.getText().toString().trim();
		// Needs both a valid phone format and a non-blank code, and otherwise only a toast is
		// shown and no request is sent.
		if (CommonUtil.isPhoneNumber(mUserTel) && !TextUtils.isEmpty(verifyCode)) {
			mPlatform.sendBindPhoneRequest(getActivity(), mUserTel, verifyCode);
		} else {
			Toast.makeText(getActivity(), "请输入正确的手机号或验证码", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendVerifyCode() {
		if (CommonUtil.isPhoneNumber(mNormalView.mEdtUserTel.getText().toString().trim())) {
			// The countdown starts when the server reports the code sent (the verify code event).
			mPlatform.sendVerifyCodeRequest(getActivity(), 2, mNormalView.mEdtUserTel.getText().toString().trim());
		} else {
			Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		}
	}

	private void startCountDown() {
		// A zero delay runs the first tick on a later pass of the message loop rather than inline.
		mCountDownHandler.postDelayed(runnable, 0);
	}

	private SDKEventCallBack events = new SDKEventCallBack() {
		@Override
		public void distribute(SDKEvent event) {
			// The event data is cast to BaseResponse for every event type, and nothing happens
			// unless its state is "1".
			BaseResponse data = (BaseResponse) event.getmEventData();
			String type = event.getmEventType();
			if (data.getState().equals("1")) {
				switch (type) {
					// The code went out: the resend countdown starts (on the form, if this page shows it).
					case SDKEvent.EventType.EVENT_VERIFY_CODE:
						if (mNormalView != null) startCountDown();
						break;
					case SDKEvent.EventType.EVENT_BIND_MOBILE:
						BindPhoneNumberResponse response = (BindPhoneNumberResponse) event.getmEventData();
						if (response.getState().equals("1")) {
							Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
							mParent.changeView(mUserFragment);
						} else {
							Toast.makeText(getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();
						}
						break;

				}
			}
		}
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (defaultCountDownNumber > 0) {
				if (mNormalView.mTvwGetVerifyCode != null) {
					mNormalView.mTvwGetVerifyCode.setClickable(false);
					// Example: the first tick shows 60 and leaves 59, and the sixtieth shows 1 and
					// leaves 0. The next tick takes the else branch, so the button stays disabled
					// for about 60 seconds.
					mNormalView.mTvwGetVerifyCode.setText(defaultCountDownNumber + "S后可重新发送");
					defaultCountDownNumber--;
					mCountDownHandler.postDelayed(this, 1000);
				}
			} else {
				// ready the countdown for the next request
				defaultCountDownNumber = 60;
				if (mNormalView.mTvwGetVerifyCode != null) {
					mNormalView.mTvwGetVerifyCode.setClickable(true);
					mNormalView.mTvwGetVerifyCode.setText("获取验证码");
				}
			}

		}
	};


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCountDownHandler != null) {
			// Removing the pending tick stops the runnable from touching the views after the
			// fragment is destroyed.
			mCountDownHandler.removeCallbacks(runnable);
			mCountDownHandler = null;
			runnable = null;
		}
	}

	/**
	 * Holds the form views, which exist only when the unbound layout was inflated.
	 */
	private class NormalBindPhoneView {
		public EditText mEdtUserTel;
		public EditText mEdtVerifyCode;
		public TextView mTvwGetVerifyCode;
		public TextView mTvwBindPhone;
	}
}
