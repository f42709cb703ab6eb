/*
 * Lets a user change their password using three password fields. Each field has an eye icon that
 * switches it between masked and plain text, and a confirm button validates the input and asks
 * mPlatform to send the change request. The outcome arrives later as an SDKEvent passed to the
 * events callback, which initListener registers with mEventManager under the class's simple name.
 * A success toast appears when the change-password event reports state "1". The back icon swaps
 * the hosting AccountActivity to the AccountUserV4Fragment built in initData, and initListener
 * uses the views looked up in initView, so initView has to run first.
 */
package com.velvara.sdklibrary.view.fragment;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.http.response.BindPhoneNumberResponse;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.AccountActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

public class ChangePwdV4Fragment extends BaseV4Fragment implements View.OnClickListener {

    private EditText mEdtOriginalPwd;
    private EditText mEdtNewPwd;
    private EditText mEdtNewPwdConfirm;
    private ImageView mBackImg;
    private TextView mTitleView;
    private ImageView mOriginalImgVisibility;
    private ImageView mNewImgVisibility;
    private ImageView mConfirmImgVisibility;
    private TextView mTvwChangeConfirm;
    /**
     * Back-navigation target, built in initData and handed to the activity's changeView on every
     * back tap.
     */
    private AccountUserV4Fragment mUserFragment;
    private AccountActivity mParent;
    @Override
    protected String setLayoutName() {
        return "fragment_change_pwd";
    }

    @Override
    protected void initData() {
        mUserFragment = new AccountUserV4Fragment();
        // The cast requires the host to be an AccountActivity; any other host throws
        // ClassCastException here.
        mParent = (AccountActivity) getActivity();
    }

    @Override
    protected void initView(View view) {
        mBackImg = findView("back");
        mEdtOriginalPwd = findView("edt_original_pwd");
        mEdtNewPwd = findView("edt_new_pwd");
        mEdtNewPwdConfirm = findView("edt_pwd_confirm");
        mOriginalImgVisibility = findView("ivw_original_pwd_visibility");
        mNewImgVisibility = findView("ivw_new_pwd_visibility");
        mConfirmImgVisibility = findView("ivw_confirm_pwd_visibility");
        mTvwChangeConfirm = findView("tvw_confirm_change");
        mTitleView = findView("tvw_title");
        mTitleView.setText("修改密码");
    }

    @Override
    protected void initListener() {
        mBackImg.setOnClickListener(this);
        mTvwChangeConfirm.setOnClickListener(this);
        // The listener is registered under this class's simple name, the same key pattern
        // ForgetPwdV4Fragment uses for its own callback.
        mEventManager.addEventListener(getClass().getSimpleName(),events);
        mOriginalImgVisibility.setOnClickListener(this);
        mNewImgVisibility.setOnClickListener(this);
        mConfirmImgVisibility.setOnClickListener(this);
    }
    /**
     * Acts only on responses whose state is "1"; the event data must be a non-null BaseResponse
     * because getState is called on it before the event type is examined.
     */
    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {
            BaseResponse data = (BaseResponse) event.getmEventData();
            String type = event.getmEventType();
            if(data.getState().equals("1")){
                switch (type){
                    case SDKEvent.EventType.EVENT_VERIFY_CODE:

                        break;
                    case SDKEvent.EventType.EVENT_CHANGE_PWD:
                        // For a change-password event the same payload is read as a
                        // BindPhoneNumberResponse, so the server data for this event has to be of
                        // that type or the cast throws.
                        BindPhoneNumberResponse result = (BindPhoneNumberResponse) event.getmEventData();
                        if(result.getState().equals("1")){
                            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name through GetResIdUtil on each click and compared with
        // the clicked view's id; the first matching branch handles the tap.
        if(v.getId() == GetResIdUtil.getId(getActivity(),"id","back")) {
            mParent.changeView(mUserFragment);
        }else if (v.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_confirm_change")){
            changePwd();
        }else if (v.getId()== GetResIdUtil.getId(getActivity(),"id","ivw_original_pwd_visibility")) {
            TransformationMethod method = mEdtOriginalPwd.getTransformationMethod();
            // A field using PasswordTransformationMethod (masked) switches to
            // HideReturnsTransformationMethod (readable); any other method switches back to
            // masked, so each tap flips the state, and the two branches below do the same for
            // their fields.
            TransformationMethod transformationMethod = (method instanceof PasswordTransformationMethod) ?
                    HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance();
            mEdtOriginalPwd.setTransformationMethod(transformationMethod);
        }else if (v.getId()== GetResIdUtil.getId(getActivity(),"id","ivw_new_pwd_visibility")) {
            TransformationMethod method = mEdtNewPwd.getTransformationMethod();
            TransformationMethod transformationMethod = (method instanceof PasswordTransformationMethod) ?
                    HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance();
            mEdtNewPwd.setTransformationMethod(transformationMethod);
        }else if (v.getId()== GetResIdUtil.getId(getActivity(),"id","ivw_confirm_pwd_visibility")) {
            TransformationMethod method = mEdtNewPwdConfirm.getTransformationMethod();
            TransformationMethod transformationMethod = (method instanceof PasswordTransformationMethod) ?
                    HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance();
            mEdtNewPwdConfirm.setTransformationMethod(transformationMethod);
        }
    }
    /**
     * Sends nothing unless the trimmed original password is non-empty and
     * CommonUtil.checkPasswordSameFormat accepts the new password with its confirmation; the
     * request carries the original and new values only.
     */
    private void changePwd(){
        // All three are trimmed, so "abc123 " as a confirmation matches a new password of "abc123".
        String originalPwd = mEdtOriginalPwd.getText().toString().trim();
        String newPwd = mEdtNewPwd.getText().toString().trim();
        String newPwdConfirm = mEdtNewPwdConfirm.getText().toString().trim();
        if(!TextUtils.isEmpty(originalPwd)
                &&CommonUtil.checkPasswordSameFormat(getActivity(),newPwd,newPwdConfirm)){
            mPlatform.sendChangePwdRequest(getActivity(),originalPwd,newPwd);
        }
    }
}
