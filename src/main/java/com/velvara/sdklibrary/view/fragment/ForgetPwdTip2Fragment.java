/*
 * Second step of the forgotten-password flow, offering a bound-phone option, an unbound-phone
 * option and a contact link. The bound-phone choice moves the hosting LoginActivity to
 * ForgetPwdV4Fragment, where the reset is done by SMS code. The unbound choice and the contact
 * link both open the same ContactServiceFragment instance created in initData. Every handler casts
 * getActivity() to LoginActivity, so the host must be that activity.
 */
package com.velvara.sdklibrary.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.velvara.sdklibrary.view.activity.LoginActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;

public class ForgetPwdTip2Fragment extends BaseV4Fragment {

    private TextView mTvwBindingPhone;
    private TextView mTvwUnBindPhone;
    private TextView mTvwContactService;
    private ContactServiceFragment mContactFragment;
    private ForgetPwdV4Fragment mForgetPwdFragment;

    @Override
    protected String setLayoutName() {
        return "fragment_forget_pwd_tip2";
    }

    @Override
    protected void initData() {
        mContactFragment = new ContactServiceFragment();
        mForgetPwdFragment = new ForgetPwdV4Fragment();
    }

    @Override
    protected void initView(View view) {
        mTvwBindingPhone = findView("tvw_binding_phone");
        mTvwUnBindPhone = findView("tvw_unbind_phone");
        mTvwContactService= findView("tvw_contact_service");
    }

    @Override
    protected void initListener() {
        mTvwBindingPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity activity = (LoginActivity) getActivity();
                activity.changeView(mForgetPwdFragment);
            }
        });
        // Uses mContactFragment, the same instance as the contact link below, so both taps lead to
        // one contact screen.
        mTvwUnBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity activity = (LoginActivity) getActivity();
                activity.changeView(mContactFragment);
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
