/*
 * Resets a forgotten password by phone verification. A code request goes to mPlatform with the
 * typed phone number. When the verify-code event returns state "1" through the events callback,
 * the get-code button turns grey and counts down from 60 on mCountDownHandler before it is
 * restored. The submit button checks the phone, password and code and then sends the reset
 * request. onDestroy clears the queued countdown and nulls the handler and runnable, so
 * startCountDown must not run after destruction.
 */
package com.velvara.sdklibrary.view.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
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

public class ForgetPwdV4Fragment extends BaseV4Fragment implements View.OnClickListener {

    private TextView mTvwGetVerifyCode;
    private EditText mEdtVerifyCode;
    private EditText mEdtTel;
    private TextView mTvwRegister;
    private TextView mTvwContactService;
    private ContactServiceFragment mContactFragment;
    private CheckBox mRegisterCheckBox;
    /**
     * A Handler made without a Looper binds to the Looper of the thread that creates the fragment;
     * the countdown reposts itself on it every 1000 ms.
     */
    private Handler mCountDownHandler = new Handler();
    /**
     * Seconds left; set back to 60 when the button is restored, so each new code counts down again.
     */
    private int defaultCountDownNumber = 60;
    private EditText mEdtPwd;
    private ImageView mIvwPwdVisibility;

    @Override
    protected String setLayoutName() {
        return "fragment_forget_pwd";
    }

    @Override
    protected void initData() {

        mContactFragment = new ContactServiceFragment();

    }

    @Override
    protected void initView(View view) {
        mEdtVerifyCode = findView("edt_verify_code");
        mEdtTel = findView("edt_tel");
        mEdtPwd = findView("et_register_password");
        mIvwPwdVisibility = findView("ivw_pwd_visibility");
        mTvwGetVerifyCode = findView("tvw_get_verify_code");
        mTvwRegister = findView("tvw_register");
        mTvwContactService = findView("tvw_contact_service");
        mRegisterCheckBox = findView("cbx_register");
    }

    @Override
    protected void initListener() {
        mEventManager.addEventListener(getClass().getSimpleName(), events);
        mTvwContactService.setOnClickListener(this);
        mTvwGetVerifyCode.setOnClickListener(this);
        mTvwRegister.setOnClickListener(this);
        // The only visibility toggle on this screen: a masked field becomes readable through
        // HideReturnsTransformationMethod, and any other state goes back to
        // PasswordTransformationMethod.
        mIvwPwdVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransformationMethod method = mEdtPwd.getTransformationMethod();
                TransformationMethod transformationMethod = (method instanceof PasswordTransformationMethod) ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance();
                mEdtPwd.setTransformationMethod(transformationMethod);
            }
        });

    }


    /**
     * Values are read untrimmed, unlike in ChangePwdV4Fragment, so leading or trailing spaces
     * reach the validators and the request exactly as typed.
     */
    private void forgetPwd(){
        String userTel = mEdtTel.getText().toString();
        String pwd = mEdtPwd.getText().toString();
        String verifyCode = mEdtVerifyCode.getText().toString();
        // checkAvailable tells the first field that is wrong, an empty code included.
        if(checkAvailable(getActivity(),userTel,pwd,verifyCode)){
            mPlatform.sendResetPwdRequest(getActivity(),userTel,pwd,verifyCode);
        }
    }

    /**
     * Stops at the first failing check and shows a single toast. For example, a valid phone with a
     * four-character password and an empty code shows only the password message, provided
     * CommonUtil.isPasswordCorrect rejects that password.
     */
    private boolean checkAvailable(Context context,String userTel,String pwd,String verifyCode){
        // The phone check is the first failure reported.
        if (!CommonUtil.isPhoneNumber(userTel)) {
            Toast.makeText(context, "不是正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!CommonUtil.isPasswordCorrect(pwd)) {
            Toast.makeText(context, "密码6-20位字母 数字 下划线", Toast.LENGTH_SHORT).show();
            return  false;
        }else if (TextUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, "请输入合法的验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Only a non-empty number that CommonUtil.isPhoneNumber accepts is sent, passing 1 as the
     * second argument; anything else shows a toast. The countdown does not start here but when the
     * server's verify-code event succeeds.
     */
    public void sendVerifyCode() {
        String telphone = mEdtTel.getText().toString();
        if (!TextUtils.isEmpty(telphone) && CommonUtil.isPhoneNumber(telphone)) {
            mPlatform.sendVerifyCodeRequest(getActivity(), 1, telphone);
        } else {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only on state "1" responses: a successful verify-code event starts the countdown, and
     * the event data must be a non-null BaseResponse.
     */
    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {
            BaseResponse data = (BaseResponse) event.getmEventData();
            String type = event.getmEventType();
            if(data.getState().equals("1")){
                switch (type){
                    case SDKEvent.EventType.EVENT_VERIFY_CODE:
                        startCountDown();
                        break;
                    case SDKEvent.EventType.EVENT_MOBILE_LOGIN:

                        break;
                }
            }
        }
    };

    /**
     * Each run shows the count, decrements it and reposts itself one second later while the count
     * is above 0. Worked through: the first run shows 60 and leaves 59, the run at about 59 s
     * shows 1 and leaves 0, and the run at about 60 s finds 0, so it restores the blue clickable
     * button with its label and resets the count to 60.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (defaultCountDownNumber > 0) {
                if (mTvwGetVerifyCode != null) {
                    mTvwGetVerifyCode.setClickable(false);
                    mTvwGetVerifyCode.setBackgroundResource(GetResIdUtil.getId(getActivity(),
                            "drawable", "bg_button_gray"));
                    mTvwGetVerifyCode.setText(defaultCountDownNumber + "S后可重新发送");
                    defaultCountDownNumber--;
                    // mCountDownHandler is null after onDestroy, so from then on no further tick
                    // is queued.
                    if (mCountDownHandler != null)
                        mCountDownHandler.postDelayed(this, 1000);
                }
            } else {
                if (mTvwGetVerifyCode != null) {

                    mTvwGetVerifyCode.setBackgroundResource(GetResIdUtil.getId(getActivity(),
                            "drawable", "bg_button_blue"));
                    mTvwGetVerifyCode.setClickable(true);
                    mTvwGetVerifyCode.setText("获取验证码");
                    defaultCountDownNumber = 60;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Queued runs are removed before the handler and runnable are nulled, so no tick updates
        // the button once the fragment is destroyed.
        super.onDestroy();
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacks(runnable);
            mCountDownHandler = null;
            runnable = null;
        }
    }

    /**
     * A zero delay queues the first tick, the one showing 60, on the handler's next pass instead
     * of running it inline.
     */
    private void startCountDown() {
        mCountDownHandler.postDelayed(runnable, 0);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at click time and compared with the clicked view; at
        // most one branch runs.
        if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_get_verify_code")) {
            sendVerifyCode();
        } else if (v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_register")) {
            forgetPwd();
        } else if(v.getId() == GetResIdUtil.getId(getActivity(), "id", "tvw_contact_service"))
        {
            // The cast requires a LoginActivity host; the contact screen reuses the instance made
            // in initData.
            LoginActivity activity = (LoginActivity) getActivity();
            activity.changeView(mContactFragment);
        }
    }
}
