/*
 * Runs the login dialog, swapping login, register, phone-login and password-reset fragments inside
 * one container. changeView hides the current fragment, adds or shows the target, and records it
 * in a history list that back() walks to reach the previous page. On start, initData reads an
 * asset JSON that switches QQ and WeChat login on and builds their SDK instances in static fields.
 * QQ results arrive through onActivityResult and go to the static loginListener, which shows
 * toasts on the most recently created LoginActivity.
 */
package com.velvara.sdklibrary.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvara.sdklibrary.WXEntryActivity;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.base.BaseActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;
import com.velvara.sdklibrary.view.fragment.ForgetPwdTip1Fragment;
import com.velvara.sdklibrary.view.fragment.LoginFragment;
import com.velvara.sdklibrary.view.fragment.MobileLoginFragment;
import com.velvara.sdklibrary.view.fragment.RegisterFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private FrameLayout container;
    private BaseV4Fragment mCurrentFragment;
    private  FragmentManager mFragmentManager;
    private MobileLoginFragment mMobileLoginFragment;
    private RegisterFragment mRegisterFragment;
    private LoginFragment mLoginFragment;
    private ForgetPwdTip1Fragment mForgetPwdTipsFragment;

    /**
     * Navigation history: every changeView call appends to it, including the call made by back(),
     * and the back arrow shows only while it holds more than one entry.
     */
    private ArrayList<BaseV4Fragment> mLastFragmentList;
    private UserDataManager mUserManager;
    private ImageView mIvwBack;
    private ImageView mIvwClose;

    private UserData lastUserData;

    /**
     * Static, so other classes can reach the WeChat and QQ instances; each is set only when its
     * flag in the asset JSON is true.
     */
    public static IWXAPI mWxInstance;
    public static Tencent mQQInstance;

    public static boolean isQQEnable = false;
    public static boolean isWXEnable = false;

    /**
     * Context the static loginListener uses for its toasts; initData sets it to the newest
     * instance.
     */
    private static Context mLoginActivity;

    public LoginActivity() {
        super(TYPE.TYPE_CENTER);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_login";
    }

    @Override
    protected void initData() {
        mLoginActivity = this;
        mLastFragmentList = new ArrayList<>();
        mUserManager = UserDataManager.instance(this);
        lastUserData = mUserManager.getLastUserData();

        setThirdPlatformEnable(this);
    }

    private void setThirdPlatformEnable(Context mContext) {
        // Reads qq_enable and wx_enable, and each appId only for a platform that is enabled.
        String thirdPlatformJson = CommonUtil.getAssetJson("thirdplatform.json", mContext);
        // Bad JSON or a missing key throws into the catch, so any flags and instances not yet set
        // keep their earlier values.
        try {
            JSONObject thirdPlatform = new JSONObject(thirdPlatformJson);
            isQQEnable = thirdPlatform.getBoolean("qq_enable");
            isWXEnable = thirdPlatform.getBoolean("wx_enable");

            if (isQQEnable) {
                String qqId = thirdPlatform.getString("qq_appId");
                mQQInstance = Tencent.createInstance(qqId, mContext);
            }
            if (isWXEnable) {
                String wxId = thirdPlatform.getString("wx_appId");
                mWxInstance = WXEntryActivity.getWxInstance(mContext, wxId);
                // The WeChat app id is registered right after the instance is obtained.
                mWxInstance.registerApp(wxId);
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void initView() {
        mIvwClose = findView("ivw_close");
        mIvwBack = findView("ivw_back");
        container = findView("content_view");
        mFragmentManager = getSupportFragmentManager();
        // The four fragments are built once and reused, so going back shows a fragment that is
        // already added instead of creating a new one.
        mLoginFragment = new LoginFragment();
        mRegisterFragment = new RegisterFragment();
        mMobileLoginFragment = new MobileLoginFragment();
        mForgetPwdTipsFragment = new ForgetPwdTip1Fragment();

        changeView(mLoginFragment);
    }

    @Override
    protected void initListener() {
        mIvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the whole process, not just this dialog.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        mIvwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    public void changeView(BaseV4Fragment targetFragment) {
        // Reselecting the fragment already shown changes nothing, not even the history.
        if (mCurrentFragment == targetFragment) {
            return;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mCurrentFragment != null) {
            if (!targetFragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(GetResIdUtil.getId(this,"id","content_view"), targetFragment).commit();
            } else {
                transaction.hide(mCurrentFragment).show(targetFragment).commit();
            }
        } else {
            transaction.add(GetResIdUtil.getId(this,"id","content_view"), targetFragment).commit();
        }
        // Recorded after the commit; the same fragment may appear in the list more than once.
        mLastFragmentList.add(targetFragment);
        mCurrentFragment = targetFragment;

        mIvwBack.setVisibility(mLastFragmentList.size() <=1 ? View.GONE : View.VISIBLE);
    }

    public void changeViewPwdReset() {
        changeView(mForgetPwdTipsFragment);
    }

    public void changeViewLogin() {
        changeView(mLoginFragment);
    }

    public void changeViewRegister() {
        changeView(mRegisterFragment);
    }

    public void changeViewPhoneRegister() {
        changeView(mMobileLoginFragment);
    }

    public void back() {
        // With one entry or fewer there is nothing to go back to.
        if (mFragmentManager == null || mLastFragmentList == null || mLastFragmentList.size() <= 1) {
            return;
        }

        // Worked trace: history [login, register] becomes [login, register, login] after this
        // call; the two removals leave [login], and the back arrow hides.
        changeView(mLastFragmentList.get(mLastFragmentList.size() - 2));
        // drop the entry changeView just appended and the page being left
        mLastFragmentList.remove(mLastFragmentList.size() - 1);
        mLastFragmentList.remove(mLastFragmentList.size() - 1);
        mIvwBack.setVisibility(mLastFragmentList.size() <=1 ? View.GONE : View.VISIBLE);
    }

    public void register(String userName,String pwd) {
        // A password that fails CommonUtil.isPasswordCorrect sends no request and shows nothing.
        if (CommonUtil.isPasswordCorrect(pwd)) {
            mPlatform.sendRegisterRequest(this,userName, pwd);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes go to Tencent, with loginListener as the receiver; every
        // result still reaches super.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Shared by all instances; each callback shows a short toast, with the raw result text on
     * success and the error message on error.
     */
    public static IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Toast.makeText(mLoginActivity, o.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(mLoginActivity, uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(mLoginActivity, "登录取消", Toast.LENGTH_SHORT).show();
        }
    };
}
