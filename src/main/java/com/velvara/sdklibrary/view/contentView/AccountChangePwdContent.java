/*
 * Shows the change-password page with three password fields, each with an icon that toggles
 * whether its text is shown. The confirm button reads the fields and sends a change request
 * through the platform. The request goes out only when the old password is present and
 * CommonUtil.checkPasswordSameFormat accepts the new pair.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

/**
 * <pre>
 * Description : 账号修改密码
 * </pre>
 */

public class AccountChangePwdContent extends BaseContentView implements View.OnClickListener {
    private EditText mEdtOriginalPwd;
    private EditText mEdtNewPwd;
    private EditText mEdtNewPwdConfirm;
    private TextView mTvwChangeConfirm;
    private ImageView mOriginalImgVisibility;
    private ImageView mNewImgVisibility;
    private ImageView mConfirmImgVisibility;

    public AccountChangePwdContent(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "fragment_change_pwd"), null, false));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        mEdtOriginalPwd = findView("edt_original_pwd");
        mEdtNewPwd = findView("edt_new_pwd");
        mEdtNewPwdConfirm = findView("edt_pwd_confirm");
        mOriginalImgVisibility = findView("ivw_original_pwd_visibility");
        mNewImgVisibility = findView("ivw_new_pwd_visibility");
        mConfirmImgVisibility = findView("ivw_confirm_pwd_visibility");
        mTvwChangeConfirm = findView("tvw_confirm_change");
    }

    @Override
    protected void initListener() {
        // All four clickables share this listener, and onClick tells them apart by resource id.
        mTvwChangeConfirm.setOnClickListener(this);
        mOriginalImgVisibility.setOnClickListener(this);
        mNewImgVisibility.setOnClickListener(this);
        mConfirmImgVisibility.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public String getName() {
        return "个人中心";
    }

    @Override
    public void onClick(View v) {
        // The back id matches none of the branches below, so a back click only navigates.
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "back")) {
            ContentViewManager.instance().back(AccountDialog.class.getSimpleName());
        }

        if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_confirm_change")){
            changePwd();
        } else if (v.getId() == GetResIdUtil.getId(mContext, "id", "ivw_original_pwd_visibility")){
            // Flips the field between masked and plain. If it now uses
            // PasswordTransformationMethod, it switches to HideReturnsTransformationMethod, which
            // shows the text; otherwise it goes back to masked. Tapping twice restores the first
            // state.
            TransformationMethod method = mEdtOriginalPwd.getTransformationMethod();
            mEdtOriginalPwd.setTransformationMethod(method instanceof PasswordTransformationMethod ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        } else if (v.getId() == GetResIdUtil.getId(mContext, "id", "ivw_new_pwd_visibility")){
            // The same toggle for the new password field.
            TransformationMethod method = mEdtNewPwd.getTransformationMethod();
            mEdtNewPwd.setTransformationMethod(method instanceof PasswordTransformationMethod ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        } else if (v.getId() == GetResIdUtil.getId(mContext, "id", "ivw_confirm_pwd_visibility")){
            // The same toggle for the confirmation field.
            TransformationMethod method = mEdtNewPwdConfirm.getTransformationMethod();
            mEdtNewPwdConfirm.setTransformationMethod(method instanceof PasswordTransformationMethod ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        }
    }

    private void changePwd(){
        // Passwords are trimmed, so leading or trailing spaces are never part of what is sent.
        String originalPwd = mEdtOriginalPwd.getText().toString().trim();
        String newPwd = mEdtNewPwd.getText().toString().trim();
        // The confirmation is trimmed as the new password is, so the two compare alike.
        String newPwdConfirm = mEdtNewPwdConfirm.getText().toString().trim();

        // If the old password is empty, nothing is sent and this method shows no message. The new
        // pair is checked only by CommonUtil.checkPasswordSameFormat, and the request goes out
        // only when it returns true.
        if (!TextUtils.isEmpty(originalPwd) && CommonUtil.checkPasswordSameFormat(mContext, newPwd, newPwdConfirm)){
            // Only the old and the new password are sent; the confirmation is used just for the
            // check.
            mPlatform.sendChangePwdRequest(mContext, originalPwd, newPwd);
        }
    }

    @Override
    public boolean isCanBack() {
        return true;
    }
}
