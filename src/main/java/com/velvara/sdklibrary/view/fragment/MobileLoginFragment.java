/*
 * Runs phone-number login with an SMS verification code. Requesting a code sends a request through
 * mPlatform. The server's reply arrives through the inherited event manager, and a success starts
 * a 60-second countdown before the code can be resent. The login button checks the agreement
 * checkbox, then the phone number, password and code, before calling mPlatform. The countdown
 * Runnable reposts itself on mCountDownHandler once a second until the counter reaches zero, and
 * onDestroy cancels it. The agreement text becomes a link that opens AgreementDialog, and the
 * login and register buttons ask LoginActivity to switch views.
 */
package com.velvara.sdklibrary.view.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.LoginActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;
import com.velvara.sdklibrary.view.dialog.AgreementDialog;

/**
 * 手机号注册的Fragment
 *
 */
public class MobileLoginFragment extends BaseV4Fragment implements View.OnClickListener {

    private EditText mEdtTel;
    private EditText mEdtPwd;
    private TextView mTvwGetVerifyCode;
    private TextView mTvwPhoneRegister;
    private EditText mEdtVerifyCode;
    private TextView mRegisterAgreement;
    private CheckBox mRegisterCheckBox;
    private TextView mTvwRegister;
    private TextView mTvwLogin;
    private ImageView mIvwPwdVisibility;
    /**
     * Main-thread handler that drives the countdown. onDestroy sets it to null, and the Runnable
     * checks for that before it reposts.
     */
    private Handler mCountDownHandler = new Handler();
    /**
     * Seconds left in the countdown. Each tick decrements it, and it is set back to 60 when it
     * reaches zero.
     */
    private int defaultCountDownNumber = 60;
    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {
            BaseResponse data = (BaseResponse) event.getmEventData();
            String type = event.getmEventType();
            // Only a state of "1" counts as success; any other state is ignored without feedback.
            if (data.getState().equals("1")) {
                switch (type) {
                    case SDKEvent.EventType.EVENT_VERIFY_CODE:
                        // The countdown starts only after the server accepts the code request, not
                        // when the button is tapped.
                        startCountDown();
                        break;
                    case SDKEvent.EventType.EVENT_MOBILE_LOGIN:
                        break;
                }
            }

        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value and then decrements it. The first tick shows 60
            // and the sixtieth shows 1. The 61st run, one second after that, restores the button,
            // so it stays locked for about 60 seconds.
            if (defaultCountDownNumber > 0) {
                if (mTvwGetVerifyCode != null) {
                    // Turning off clicks during the countdown stops repeated code requests.
                    mTvwGetVerifyCode.setClickable(false);
                    mTvwGetVerifyCode.setBackgroundResource(GetResIdUtil.getId(getActivity(),"drawable","bg_button_gray"));
                    mTvwGetVerifyCode.setText(defaultCountDownNumber + "S后可重新发送");
                    defaultCountDownNumber--;
                    if (mCountDownHandler != null) {
                        mCountDownHandler.postDelayed(this, 1000);
                    }
                }
            } else {
                if (mTvwGetVerifyCode != null) {
                    mTvwGetVerifyCode.setBackgroundResource(GetResIdUtil.getId(getActivity(),"drawable","bg_button_blue"));
                    mTvwGetVerifyCode.setClickable(true);
                    mTvwGetVerifyCode.setText("获取验证码");
                    // Setting the counter back lets the next accepted request count down from 60
                    // again.
                    defaultCountDownNumber = 60;
                }
            }
        }

    };


    public MobileLoginFragment() {
        super();
    }

    @Override
    protected String setLayoutName() {
        return "fragment_mobile_register";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        mEdtVerifyCode = findView("edt_verify_code");
        mEdtTel = findView("edt_tel");
        mEdtPwd = findView("et_register_password");
        mIvwPwdVisibility = findView("ivw_pwd_visibility");
        mTvwGetVerifyCode = findView("tvw_get_verify_code");
        mTvwPhoneRegister = findView("tvw_phone_register");
        mRegisterAgreement = findView("tvw_login_register");
        mRegisterCheckBox = findView("cbx_register");
        mTvwRegister = findView("tvw_register");
        mTvwLogin = findView("tvw_login");
        setAgreement();
    }

    private void setAgreement() {
        // Both spans start at index 4, the opening bracket after the first four characters, and
        // run to the end. Only the agreement title is red and clickable.
        String agreementStr = "我已同意《用户注册协议》";
        SpannableStringBuilder agreementSsbuilder = new SpannableStringBuilder(agreementStr);
        ForegroundColorSpan agreementSpan = new ForegroundColorSpan(getResources().getColor(GetResIdUtil.getId(getActivity(),"color","text_red_color")));
        agreementSsbuilder.setSpan(agreementSpan, 4, agreementSsbuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementSsbuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                AgreementDialog agreementDialog = new AgreementDialog(getActivity());
                agreementDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline, so the title shows only the red span color.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 4, agreementSsbuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what passes taps to the ClickableSpan. The transparent highlight
        // hides the flash when the link is tapped.
        mRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mRegisterAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mRegisterAgreement.setText(agreementSsbuilder);
    }

    @Override
    protected void initListener() {
        // The callback is registered under the class's simple name, so the reply to the
        // verify-code request reaches the events callback above.
        mEventManager.addEventListener(getClass().getSimpleName(), events);
        mTvwGetVerifyCode.setOnClickListener(this);
        mTvwPhoneRegister.setOnClickListener(this);
        mTvwRegister.setOnClickListener(this);
        mTvwLogin.setOnClickListener(this);
        mIvwPwdVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransformationMethod method = mEdtPwd.getTransformationMethod();
                // Same toggle as in LoginFragment: the old method decides both the new mode and
                // the icon.
                mEdtPwd.setTransformationMethod((method instanceof PasswordTransformationMethod)?HideReturnsTransformationMethod.getInstance() :PasswordTransformationMethod.getInstance());
                mIvwPwdVisibility.setImageResource((method instanceof PasswordTransformationMethod)?
                        GetResIdUtil.getId(getContext(),"drawable","icon_pwd_enable"):GetResIdUtil.getId(getContext(),"drawable","icon_pwd_disable"));
            }
        });
    }

    public void mobileLogin() {
        String userTel = mEdtTel.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        String verifyCode = mEdtVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            return;
        }
        // The agreement checkbox must be checked before any field is validated or any request is
        // sent.
        if (!mRegisterCheckBox.isChecked()) {
            Toast.makeText(getActivity(), "请阅读并同意用户协议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkAvailable(getActivity(), userTel, pwd, verifyCode)) {
            mPlatform.sendMobileLoginRequest(getActivity(), userTel, pwd, verifyCode);
        }
    }

    /**
     * Checks the phone number, the password and then the code, in that order. The first failure
     * shows its toast and returns false, so at most one message appears.
     */
    private boolean checkAvailable(Context context, String userTel, String pwd, String verifyCode) {
        if (CommonUtil.isPhoneNumber(userTel)) {
            if (CommonUtil.isPasswordCorrect(pwd)) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    return true;
                } else {
                    Toast.makeText(context, "请输入合法的验证码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "密码6-20位字母 数字 下划线", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "用户名4-20位字母 数字 下划线", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public void sendVerifyCode() {
        String telphone = mEdtTel.getText().toString();
        // The code request is sent only for a non-empty number that passes
        // CommonUtil.isPhoneNumber. The countdown waits for the server's reply.
        if (!TextUtils.isEmpty(telphone) && CommonUtil.isPhoneNumber(telphone)) {
            mPlatform.sendVerifyCodeRequest(getActivity(), 0, telphone);
        } else {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_get_verify_code")) {
            sendVerifyCode();
        } else if (view.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_phone_register")) {
            mobileLogin();
        } else if (view.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_login")) {
            // As in LoginFragment, the host must be LoginActivity or the cast throws.
            LoginActivity activity = (LoginActivity) getActivity();
            activity.changeViewLogin();
        } else if (view.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_register")) {
            LoginActivity activity = (LoginActivity) getActivity();
            activity.changeViewRegister();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback first cancels a pending tick. Setting the handler to null then
        // stops a tick that is already running from posting again.
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacks(runnable);
            mCountDownHandler = null;
            runnable = null;
        }
    }

    private void startCountDown() {
        // A zero delay runs the first tick on the handler's next pass, so 60 shows right away.
        mCountDownHandler.postDelayed(runnable, 0);
    }
}
