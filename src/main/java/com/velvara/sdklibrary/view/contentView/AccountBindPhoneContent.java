/*
 * Shows the phone-binding page. If the current user already has a phone, a finished layout is
 * inflated; otherwise the phone and code fields are inflated and wired up. Sending a code goes
 * through the platform, and a verify-code event from the event manager starts a 60-step countdown
 * on the resend button, run by a Handler on a one-second loop. onDestroy removes both the event
 * listener and any pending countdown callbacks.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

/**
 * <pre>
 * Description : 绑定手机号
 * </pre>
 */

public class AccountBindPhoneContent extends BaseContentView implements View.OnClickListener {

    private NormalBindPhoneView mNormalView;
    private ViewStub mViewStub;
    private UserData mLoginUserData;
    private Handler mCountDownHandler = new Handler();
    /**
     * Seconds left on the resend button. startCountDown sets it to 60 and each tick lowers it by
     * one.
     */
    private int defaultCountDownNumber = 60;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the count, lowers it and reposts itself one second later. From 60 it
            // shows 60, 59, … 1; on the 61st run the count is 0, and the button becomes clickable
            // again with its original label.
            if (defaultCountDownNumber > 0) {
                if (mNormalView.mTvwGetVerifyCode != null) {
                    mNormalView.mTvwGetVerifyCode.setClickable(false);
                    mNormalView.mTvwGetVerifyCode.setText(defaultCountDownNumber + "S后可重新发送");
                    defaultCountDownNumber--;
                    mCountDownHandler.postDelayed(this, 1000);
                }
            } else {
                if (mNormalView.mTvwGetVerifyCode != null) {
                    mNormalView.mTvwGetVerifyCode.setClickable(true);
                    mNormalView.mTvwGetVerifyCode.setText("获取验证码");
                }
            }
        }
    };

    public AccountBindPhoneContent(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "fragment_bind_phone"), null, false));
    }

    @Override
    protected void initData() {
        mLoginUserData = UserDataManager.instance(mContext).getCurrentUser();
    }

    @Override
    protected void initView(View view) {
        mViewStub = findView("viewStub");
        // mNormalView stays null when a phone is already bound, and initListener treats that null
        // as the sign to register nothing.
        if (mLoginUserData.getIsPhone()) {
            mViewStub.setLayoutResource(GetResIdUtil.getId(mContext, "layout", "layout_bind_phone_finish"));
            mViewStub.inflate();
        } else {
            mViewStub.setLayoutResource(GetResIdUtil.getId(mContext, "layout", "layout_bind_phone"));
            mViewStub.inflate();

            mNormalView = new NormalBindPhoneView();
            mNormalView.mTvwGetVerifyCode = findView("tvw_get_verify_code");
            mNormalView.mTvwBindPhone = findView("tvw_bind_phone");
            mNormalView.mEdtVerifyCode = findView("edt_verify_code");
            mNormalView.mEdtUserTel = findView("edt_tel");
        }
    }

    @Override
    protected void initListener() {
        if (mNormalView != null) {
            mNormalView.mTvwGetVerifyCode.setOnClickListener(this);
            mNormalView.mTvwBindPhone.setOnClickListener(this);
            // The code went out: the resend countdown starts.
            mEventManager.addEventListener(getClass().getSimpleName(), new SDKEventCallBack() {
                @Override
                public void distribute(SDKEvent event) {
                    if (SDKEvent.EventType.EVENT_VERIFY_CODE.equals(event.getmEventType())) {
                        startCountDown();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "back")) {
            ContentViewManager.instance().back(AccountDialog.class.getSimpleName());
        } else if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_get_verify_code")) {
            sendVerifyCode();
        } else if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_bind_phone")) {
            bindPhone();
        }
    }

    private void bindPhone() {
        String mUserTel = mNormalView.mEdtUserTel.getText().toString().trim();
        String verifyCode = mNormalView.mEdtVerifyCode.getText().toString().trim();

        // The number must pass CommonUtil.isPhoneNumber and the code must be non-empty. Otherwise
        // a toast asks for valid input and nothing is sent.
        if (CommonUtil.isPhoneNumber(mUserTel) && !TextUtils.isEmpty(verifyCode)) {
            mPlatform.sendBindPhoneRequest(mContext, mUserTel, verifyCode);
        } else {
            Toast.makeText(mContext, "请输入正确的手机号或验证码", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendVerifyCode() {
        if (CommonUtil.isPhoneNumber(mNormalView.mEdtUserTel.getText().toString().trim())) {
            // The trimmed number is read again rather than reused from the check; the countdown
            // starts when the server reports the code sent (the verify code event).
            mPlatform.sendVerifyCodeRequest(mContext, 2, mNormalView.mEdtUserTel.getText().toString().trim());
        } else {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    private void startCountDown() {
        // Resetting to 60 before posting with zero delay makes the full count appear on the first
        // tick, even if an earlier countdown had run down.
        defaultCountDownNumber = 60;
        mCountDownHandler.postDelayed(runnable, 0);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getName() {
        return "个人中心";
    }

    @Override
    public boolean isCanBack() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same key as addEventListener, the class simple name, so this removes the
        // listener registered in initListener.
        mEventManager.removeEventListener(getClass().getSimpleName());
        if (mCountDownHandler != null) {
            // Pending ticks are dropped before the handler and runnable are nulled, so no tick
            // touches the view after destroy.
            mCountDownHandler.removeCallbacks(runnable);
            mCountDownHandler = null;
            runnable = null;
        }
    }

    /**
     * Holds the views of the unbound layout. initView fills it only on that branch.
     */
    private class NormalBindPhoneView {
        public TextView mTvwGetVerifyCode;
        public TextView mTvwBindPhone;
        public EditText mEdtUserTel;
        public EditText mEdtVerifyCode;
    }
}
