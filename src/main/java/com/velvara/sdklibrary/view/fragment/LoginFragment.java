/*
 * Shows the account login form inside LoginActivity and routes every button on it through one
 * click handler. The last saved user fills the name and password fields, and a toggle shows or
 * masks the password. Login checks the input format with CommonUtil and then sends the credentials
 * through the inherited mPlatform. Register and forgot-password ask the hosting LoginActivity to
 * switch views. The QQ and WeChat buttons read static state on LoginActivity: its enable flags
 * decide whether the buttons show, and its shared SDK instances and listener run the sign-in.
 * initView reads mLoginUser, which only initData sets, so initData must run first for the fields
 * to be filled.
 */
package com.velvara.sdklibrary.view.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.GetResIdUtil;
import com.velvara.sdklibrary.view.activity.LoginActivity;
import com.velvara.sdklibrary.view.base.BaseV4Fragment;
import com.velvara.sdklibrary.widget.pop.MultiAccountPopupWindow;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

/**
 * 登录的Fragment
 *
 */
public class LoginFragment extends BaseV4Fragment implements View.OnClickListener{

    private TextView mTvwLogin;
    private TextView mTvwRegister;
    private EditText mEdtUserName;
    private EditText mEdtPwd;
    private UserDataManager mUserDataManager;
    /**
     * Last user saved by UserDataManager, or null when there is none. Only initView reads it, to
     * fill the form.
     */
    private UserData mLoginUser;
    private ImageView mIvwPwdVisibility;
    private TextView mTvwForgetPwd;
    private ImageView mIvwAccountMore;
    private RelativeLayout mUserNameLayout;
    private ImageView mIvwQQLogin; //qq登录图标
    private ImageView mIvwWXLogin;  //微信登录图标
    private LinearLayout mLLThirdPlat;

    public LoginFragment() {
        super();
    }

    @Override
    protected String setLayoutName() {
        return "fragment_login";
    }

    @Override
    protected void initData() {
        mUserDataManager = UserDataManager.instance(getActivity());
        // A null result leaves mLoginUser null, so initView leaves both fields empty.
        UserData lastUserData = mUserDataManager.getLastUserData();
        if (lastUserData != null) {
            mLoginUser = lastUserData;
        }
    }

    @Override
    protected void initView(View view) {
        mTvwLogin = findView("tvw_login");
        mTvwRegister = findView("tvw_register");
        mEdtUserName = findView("edt_username");
        mEdtPwd = findView("et_login_password");
        mIvwPwdVisibility = findView("ivw_pwd_visibility");
        mTvwForgetPwd = findView("tvw_forget_pwd");
        mIvwAccountMore = findView("ivw_login_more");
        mUserNameLayout = findView("rlt_username");
        mIvwQQLogin = findView("ivw_login_qq");
        mIvwWXLogin = findView("ivw_login_weixin");
        mLLThirdPlat = findView("ll_third_plat");

        // setText(null) shows empty text, which covers the first run when no user has been saved.
        mEdtUserName.setText(mLoginUser == null ? null : mLoginUser.getUserName());
        mEdtPwd.setText(mLoginUser == null ? null : mLoginUser.getPwd());
        mIvwQQLogin.setVisibility(LoginActivity.isQQEnable?View.VISIBLE:View.GONE);
        mIvwWXLogin.setVisibility(LoginActivity.isWXEnable?View.VISIBLE:View.GONE);
        // The third-party row is hidden only when both QQ and WeChat are disabled, so an empty row
        // is never shown.
        mLLThirdPlat.setVisibility((LoginActivity.isQQEnable||LoginActivity.isWXEnable)?View.VISIBLE:View.GONE);

    }

    @Override
    protected void initListener() {
        mIvwPwdVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current method is read before switching, so the old state decides both the
                // new mode and the icon. Masked text becomes plain text with the enabled icon;
                // anything else becomes masked with the disabled icon.
                TransformationMethod method = mEdtPwd.getTransformationMethod();
                mEdtPwd.setTransformationMethod((method instanceof PasswordTransformationMethod)?HideReturnsTransformationMethod.getInstance() :PasswordTransformationMethod.getInstance());
                mIvwPwdVisibility.setImageResource((method instanceof PasswordTransformationMethod)?
                        GetResIdUtil.getId(getContext(),"drawable","icon_pwd_enable"):GetResIdUtil.getId(getContext(),"drawable","icon_pwd_disable"));
            }
        });
        mTvwLogin.setOnClickListener(this);
        mTvwRegister.setOnClickListener(this);
        mTvwForgetPwd.setOnClickListener(this);
        mIvwAccountMore.setOnClickListener(this);
        mIvwQQLogin.setOnClickListener(this);
        mIvwWXLogin.setOnClickListener(this);
    }

    public void login(String userName, String pwd) {
        // The request goes out through the inherited mPlatform only when CommonUtil.checkFormat
        // returns true.
        if (CommonUtil.checkFormat(getActivity(), userName, pwd)) {
            mPlatform.sendLoginRequest(getActivity(), userName, pwd);
        }
    }

    @Override
    public void onClick(View view) {
        // Each id is looked up by resource name on every click, so the layout ids must keep these
        // names or no branch will match.
        if (view.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_login")) {
            login(mEdtUserName.getText().toString(), mEdtPwd.getText().toString());
        } else if (view.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_register")) {
            // The cast requires the fragment to be hosted by LoginActivity; any other host throws
            // ClassCastException here.
            LoginActivity activity = (LoginActivity) getActivity();
            activity.changeViewRegister();
        } else if (view.getId() == GetResIdUtil.getId(getActivity(),"id","tvw_forget_pwd")) {
            LoginActivity activity = (LoginActivity) getActivity();
            activity.changeViewPwdReset();
        } else if (view.getId() == GetResIdUtil.getId(getActivity(),"id","ivw_login_more")) {
            showMultiAccount();
        } else if (view.getId() == GetResIdUtil.getId(getActivity(),"id","ivw_login_qq")) {
            //qq登录接入，也可能没有这个icon
            if (LoginActivity.mQQInstance != null){
                // When the shared QQ instance is null the tap does nothing. The activity-wide
                // loginListener receives the sign-in result.
                LoginActivity.mQQInstance.login(getActivity(), "all", LoginActivity.loginListener);
            }
        } else if(view.getId() == GetResIdUtil.getId(getActivity(),"id","ivw_login_weixin")){
            //微信登录接入，也可能没有这个icon
            if (LoginActivity.mWxInstance != null){
                //判断是否安装微信应用
                if (!checkWXEnable(getActivity())){
                    Toast.makeText(getActivity(),"未检测到微信应用，请下载微信后尝试",Toast.LENGTH_SHORT).show();
                }else {
                    // The scope asks WeChat for user info. The state string is sent back with the
                    // auth response, so the reply can be matched to this request.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "cw_wx_login";
                    LoginActivity.mWxInstance.sendReq(req);
                }

            }

        }
    }

    /**
     * 判断微信是否被安装
     */
    private boolean checkWXEnable(Context mContext) {
        // The SDK must report the app as both installed and API-supported. If either check fails,
        // the installed packages are searched for the WeChat package name, ignoring case, so an
        // installed app whose API is not supported still counts as installed.
        if (LoginActivity.mWxInstance.isWXAppInstalled() && LoginActivity.mWxInstance.isWXAppSupportAPI()){
            return true;
        }else {
            PackageManager packageManager = mContext.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if(pinfo != null){
                for(int i = 0; i < pinfo.size(); i++){
                    String pn = pinfo.get(i).packageName;
                    if(pn.equalsIgnoreCase("com.tencent.mm")){
                        return true;
                    }
                }
            }
        }
        // Reached when the SDK check fails and the package is missing or the package list is null.
        return false ;

    }

    private void showMultiAccount() {
        // The arrow points up while the popup is open; the dismiss listener below turns it back.
        mIvwAccountMore.setImageResource(GetResIdUtil.getId(getActivity(),"drawable","icon_login_more_up"));
        // The popup takes the width of the username row so the dropdown lines up under it.
        MultiAccountPopupWindow pop = new MultiAccountPopupWindow(getActivity(), mUserNameLayout.getWidth());
        pop.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(UserData account) {
                // A null account leaves both fields unchanged.
                if (account != null) {
                    mEdtUserName.setText(account.getUserName());
                    mEdtPwd.setText(account.getPwd());
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvwAccountMore.setImageResource(GetResIdUtil.getId(getActivity(),"drawable","icon_arrow_list"));
            }
        });
        pop.showAsDropDown(mUserNameLayout);
    }

}
