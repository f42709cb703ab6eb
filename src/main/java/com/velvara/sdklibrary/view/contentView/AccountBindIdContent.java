/*
 * Shows the identity-card binding page for the current user and, when that user is not yet
 * authenticated, sends the entered name and ID number as a bind request. The current user is read
 * once in initData. initView and initListener both branch on its auth flag, so the input fields
 * and the bind click handler exist only on the unauthenticated branch.
 */
package com.velvara.sdklibrary.view.contentView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseContentView;
import com.velvara.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velvara.sdklibrary.view.dialog.AccountDialog;

/**
 * <pre>
 * Description : 身份证绑定页面
 * </pre>
 */

public class AccountBindIdContent extends BaseContentView implements View.OnClickListener {

    private ViewStub mViewStub;
    private AccountUserContent mUserContent;
    private TextView mTvwBindId;
    private EditText mEdtUserName;
    private EditText mEdtIdentifyNum;
    private UserData mLoginUserData;

    public AccountBindIdContent(Context mContext) {
        super(mContext, LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext, "layout", "fragment_identify_verify"), null, false));
    }

    @Override
    protected void initData() {
        mLoginUserData = UserDataManager.instance(mContext).getCurrentUser();
    }

    @Override
    protected void initView(View view) {
        mViewStub = findView("viewStub");
        mTvwBindId = findView("tvw_bind_id");

        // Picks which layout the stub inflates. mLoginUserData must already be set by initData, or
        // this line throws. On the authenticated branch the two edit fields stay null.
        if (!mLoginUserData.getIsAuth()) {
            mViewStub.setLayoutResource(GetResIdUtil.getId(mContext, "layout", "layout_identify_verify"));
            mViewStub.inflate();
            mEdtUserName = findView("edt_username");
            mEdtIdentifyNum = findView("edt_identify_num");
            mTvwBindId = findView("tvw_bind_id");
        } else {
            mViewStub.setLayoutResource(GetResIdUtil.getId(mContext, "layout", "layout_identify_verify_finish"));
            mViewStub.inflate();
        }
    }

    @Override
    protected void initListener() {
        // The listener is added only when the user is not authenticated, matching the branch in
        // initView that found the edit fields, so bindId never reads a null field.
        if (!mLoginUserData.getIsAuth()){
            mTvwBindId.setOnClickListener(this);
        }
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
    public void onClick(View v) {
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "back")) {
            ContentViewManager.instance().back(AccountDialog.class.getSimpleName());
        }

        if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_bind_id")) {
            bindId();
        }
    }

    private void bindId() {
        // Trimmed so that input of only spaces counts as empty in the check below.
        String username = mEdtUserName.getText().toString().trim();
        String idNum = mEdtIdentifyNum.getText().toString().trim();

        // If either field is empty after trimming, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(idNum)) {
            mPlatform.sendBindIDCardRequest(mContext, username, idNum);
        }
    }
}
