/*
 * Opens the forgotten-password flow with two choices: the next button moves the hosting
 * LoginActivity on to ForgetPwdTip2Fragment, and the contact button moves it to
 * ContactServiceFragment. Both targets are created in initData and the same instances are reused
 * on every tap. Each handler casts getActivity() to LoginActivity, so the host has to be that
 * activity.
 */
package com.velvara.sdklibrary.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.view.activity.LoginActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

public class ForgetPwdTip1Fragment extends BaseV4Fragment {

    private TextView mTvwNext;
    private TextView mTvwContactService;
    private ForgetPwdTip2Fragment mNextFragment;
    private ContactServiceFragment mContactFragment;


    @Override
    protected String setLayoutName() {
        return "fragment_forget_pwd_tip1";
    }

    @Override
    protected void initData() {
        mNextFragment = new ForgetPwdTip2Fragment();
        mContactFragment = new ContactServiceFragment();
    }

    @Override
    protected void initView(View view) {

        mTvwNext = findView("tvw_next");
        mTvwContactService = findView("tvw_contact_service");
    }

    @Override
    protected void initListener() {
        mTvwNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity activity = (LoginActivity) getActivity();
                activity.changeView(mNextFragment);
            }
        });
        mTvwContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity activity = (LoginActivity) getActivity();
                activity.changeView(mContactFragment);
            }
        });
    }
}
