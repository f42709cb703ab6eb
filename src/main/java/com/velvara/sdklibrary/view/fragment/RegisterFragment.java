/*
 * Shows the account registration form, asks the platform for a generated username and password
 * when data loads, and fills both fields when the reply arrives through the event listener
 * registered in initListener. A registration tap is checked first against the agreement checkbox
 * and then by CommonUtil.checkFormat before the register request goes out. The agreement line is a
 * styled span that opens AgreementDialog, the eye icon toggles password masking, and the two text
 * links ask the hosting LoginActivity to switch views.
 */
package com.velvara.sdklibrary.view.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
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
import com.velvara.sdklibrary.http.response.RandomAccountResponse;
import com.velvara.sdklibrary.util.BitmapUtil;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.LoginActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;
import com.velvara.sdklibrary.view.dialog.AgreementDialog;

public class RegisterFragment extends BaseV4Fragment implements View.OnClickListener {
    private EditText mEdtUsername;
    private EditText mEdtPwd;
    private ImageView mIvwPwdVisibility;
    private TextView mRegisterAgreeement;
    private TextView mRegisterButton;
    private TextView mTvwLogin;
    private TextView mTvwMobileRegister;
    private CheckBox mRegisterCheckBox;

    /**
     * Receives platform events. Anything without data, or whose state is not "1", is dropped
     * before the type is examined, so a failed reply leaves the form untouched.
     */
    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {
            BaseResponse data = (BaseResponse) event.getmEventData();
            String type = event.getmEventType();
            if (data == null || !data.getState().equals("1")) {
                return;
            }
            switch (type) {
                case SDKEvent.EventType.EVENT_REGISTER_GET_ACCOUNT:
                    // The same payload is cast again to its random-account subtype, and the
                    // generated username and password go straight into the editable fields, so the
                    // user can change them before registering.
                    RandomAccountResponse randomAccountData = (RandomAccountResponse) event.getmEventData();
                    mEdtUsername.setText(randomAccountData.getData().getUsername());
                    mEdtPwd.setText(randomAccountData.getData().getPassword());
                    break;
                case SDKEvent.EventType.EVENT_REGISTER:
                    break;
            }
        }
    };

    @Override
    protected String setLayoutName() {
        return "fragment_register";
    }

    @Override
    protected void initData() {
        getRandomAccount();
    }

    @Override
    protected void initView(View view) {
        // Views are looked up by resource name, so these strings must match the ids in the
        // fragment_register layout named above.
        mEdtUsername = findView("edt_username");
        mEdtPwd = findView("et_register_password");
        mIvwPwdVisibility = findView("ivw_pwd_visibility");
        mRegisterAgreeement = findView("tvw_login_register");
        mRegisterButton = findView("tvw_register");
        mRegisterCheckBox = findView("cbx_register");
        mTvwLogin = findView("tvw_login");
        mTvwMobileRegister = findView("tvw_mobile_register");
        setAgreement();
    }

    private void setAgreement() {
        // The first four characters are the lead-in. Everything from index 4 to the end, the
        // bracketed title at indices 4 to 12, gets the red colour and the click action below.
        String agreement = "我已同意《用户注册协议》";
        SpannableStringBuilder builder = new SpannableStringBuilder(agreement);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(
                GetResIdUtil.getId(getActivity(), "color", "text_red_color")));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//设置连接下划线
                ds.clearShadowLayer();
            }
            @Override
            public void onClick(View widget) {
                AgreementDialog dialog = new AgreementDialog(getActivity());
                dialog.show();
            }
        };
        //SPAN_INCLUSIVE_INCLUSIVE 在文字两端输入的字符也会应用样式
        builder.setSpan(foregroundColorSpan, 4, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(clickableSpan, 4, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //可点击
        mRegisterAgreeement.setMovementMethod(LinkMovementMethod.getInstance());
        //设置点击该行文字后，背景为当前view设置的背景，即透明
        mRegisterAgreeement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mRegisterAgreeement.setText(builder);
    }

    @Override
    protected void initListener() {
        mEventManager.addEventListener(RegisterFragment.class.getSimpleName(), events);
        mRegisterButton.setOnClickListener(this);
        mIvwPwdVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current method is read before it is changed, and both ternaries test that
                // old value. Masked text becomes plain and shows the enabled icon; anything else
                // becomes masked and shows the disabled icon.
                TransformationMethod method = mEdtPwd.getTransformationMethod();
                mEdtPwd.setTransformationMethod(method instanceof PasswordTransformationMethod ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                mIvwPwdVisibility.setImageResource(method instanceof PasswordTransformationMethod ? GetResIdUtil.getId(getContext(), "drawable", "icon_pwd_enable") : GetResIdUtil.getId(
                        getContext(), "drawable", "icon_pwd_disable"));
            }
        });
        mTvwLogin.setOnClickListener(this);
        mTvwMobileRegister.setOnClickListener(this);
    }

    public void getRandomAccount() {
        mPlatform.sendRandomAccountRequest(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on each click and compared with the clicked view's id, rather
        // than held as constants.
        if (GetResIdUtil.getId(getActivity(), "id", "tvw_register") == id) {
            // Registration stops with a toast until the agreement box is ticked. Only then are the
            // fields read and format-checked.
            if (!mRegisterCheckBox.isChecked()) {
                Toast.makeText(getActivity(), "请阅读并同意用户协议", Toast.LENGTH_SHORT).show();
            } else {
                String pwd = mEdtPwd.getText().toString();
                String userName = mEdtUsername.getText().toString();
                if (CommonUtil.checkFormat(getActivity(), userName, pwd)) {
                    // The password is switched to plain text before the window's root view is
                    // handed to BitmapUtil.savePhoto, and both steps happen before the register
                    // request is sent.
                    mEdtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    BitmapUtil.savePhoto(getActivity(), getActivity().getWindow().getDecorView());
                    mPlatform.sendRegisterRequest(getActivity(), userName, pwd);
                }
            }

        } else if (v.getId() == GetResIdUtil.getId(getActivity(),"id", "tvw_login")) {
            // This assumes the fragment is hosted by LoginActivity; any other host makes the cast
            // throw ClassCastException.
            LoginActivity activity = (LoginActivity) getActivity();
            activity.changeViewLogin();
        } else if(v.getId() == GetResIdUtil.getId(getActivity(),"id", "tvw_mobile_register")){
            LoginActivity activity = (LoginActivity) getActivity();
            activity.changeViewPhoneRegister();
        }
    }
}
