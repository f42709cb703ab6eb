/*
 * Game-facing entry point, kept as one lazily created instance. init wires the view, platform,
 * event and user managers, registers the events listener and asks the platform to run INIT. login,
 * pay, submitRoleData, logout and showFloatMenu then wrap their input in SDKParams keyed by an
 * operate type and pass it to ZalvaLiaPlatform.execute. Outcomes come back as SDKEvents to the
 * events listener, which turns them into SDKCallback calls, with toasts and logs for errors. The
 * lifecycle hooks, fed by CWApplicationManager, maintain SDKViewManager's activity list and the
 * static current context used by toasts and the socket service; mPlatform is set only by init, so
 * init must come first.
 */
package com.velvara.sdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velvara.sdklibrary.callback.SDKCallback;
import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.entity.InitInfo;
import com.velvara.sdklibrary.entity.pay.PayInfo;
import com.velvara.sdklibrary.entity.role.SubmitRoleData;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.http.response.LoginResponse;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.param.SDKParams;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.service.CWSocketService;
import com.velvara.sdklibrary.view.SDKViewManager;

/**
 * @Description ZalvaLiaSDK
 */

public class ZalvaLiaSDK {

    /**
     * volatile lets the double-checked lock in defaultSDK publish a fully built instance to other
     * threads.
     */
    private volatile static ZalvaLiaSDK mGameSDK;
    /**
     * Null until init; every operation method calls execute on it.
     */
    private ZalvaLiaPlatform mPlatform;
    /**
     * Single receiver of results, set by init or registerCallBack; while it is null, distribute
     * ignores every event.
     */
    private SDKCallback mCallback;

    /**
     * SDK管理
     */
    private SDKViewManager mViewManager;

    /**
     * 运营事件管理
     */
    private SDKEventManager mEventManager;
    /**
     * 用户管理
     */
    private UserDataManager mUserDataManager;

    /**
     * 上次登录账号
     */
    private UserData mLastUser;

    /**
     * 当前Context
     */
    private static Context mCurrentContext;

    public static ZalvaLiaSDK defaultSDK() {
        if (mGameSDK == null) {
            synchronized (ZalvaLiaSDK.class) {
                if (mGameSDK == null) {
                    mGameSDK = new ZalvaLiaSDK();
                }
            }
        }
        return mGameSDK;
    }

    private ZalvaLiaSDK() {
    }

    /**
     * Replaces any callback, including the one passed to init; only one receiver is kept.
     */
    public void registerCallBack(SDKCallback callback) {
        this.mCallback = callback;
    }

    /**
     * After this, error events no longer show toasts either, since distribute skips its whole
     * body.
     */
    public void unRegisterCallBack() {
        this.mCallback = null;
    }

    /**
     * 登录
     */
    public void login(Context context) {
        mPlatform.execute(context, SDKParams.OPERATE_TYPE.LOGIN, null);
    }
    /**
     * 支付
     */
    public void pay(Context context, PayInfo payInfo) {
        SDKParams params = new SDKParams();
        // Overwrites the caller's uid only when a current user with a non-null uid exists;
        // otherwise the uid already in payInfo is sent as is. The payInfo object itself is
        // changed.
        if (mUserDataManager != null && mUserDataManager.getCurrentUser() != null && mUserDataManager.getCurrentUser().getUid() != null){
            payInfo.setUid(mUserDataManager.getCurrentUser().getUid());
        }
        // The payload is stored under the same operate type that is passed to execute.
        params.put(SDKParams.OPERATE_TYPE.PAY, payInfo);
        mPlatform.execute(context, SDKParams.OPERATE_TYPE.PAY, params);
    }

    /**
     * 提交游戏角色信息
     */
    public void submitRoleData(Context context, SubmitRoleData roleData) {
        SDKParams params = new SDKParams();
        // Same uid rule as pay, applied to the role data.
        if (mUserDataManager != null && mUserDataManager.getCurrentUser() != null && mUserDataManager.getCurrentUser().getUid() != null){
            roleData.setUid(mUserDataManager.getCurrentUser().getUid());
        }
        params.put(SDKParams.OPERATE_TYPE.SUBMIT, roleData);
        mPlatform.execute(context, SDKParams.OPERATE_TYPE.SUBMIT, params);
    }
    /**
     * 注销
     */
    public void logout(Context context) {
        mPlatform.execute(context, SDKParams.OPERATE_TYPE.LOGOUT, null);
    }
    /**
     * 初始化
     */
    public void init(Context context , SDKCallback callback) {
        this.mCallback = callback;
        // All managers are set up before the listener is added and INIT runs, so an INIT result
        // finds them ready; the cast expects the application context to be an Application.
        mViewManager = SDKViewManager.instance((Application) context.getApplicationContext());
        mPlatform = ZalvaLiaPlatform.instance(context);
        mEventManager = SDKEventManager.instance();
        mUserDataManager = UserDataManager.instance(context);

        // Registered before execute so an INIT event raised during execute still reaches events;
        // the key is this class's simple name.
        mEventManager.addEventListener(ZalvaLiaSDK.class.getSimpleName() , events);
        mPlatform.execute(context, SDKParams.OPERATE_TYPE.INIT, null);
    }

    /**
     * 显示悬浮球
     */
    public void showFloatMenu(Context context) {
        SDKParams params = new SDKParams();
        // Always true from this method, stored under the FLOAT key.
        params.put(SDKParams.OPERATE_TYPE.FLOAT, true);
        mPlatform.execute(context, SDKParams.OPERATE_TYPE.FLOAT, params);
    }

    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {
            if (mCallback != null) {
                // Every event's data is cast to BaseResponse before its type is checked, then
                // narrowed in each case.
                BaseResponse data = (BaseResponse) event.getmEventData();
                String eventType = event.getmEventType();

                switch (eventType) {
                    case SDKEvent.EventType.EVENT_INIT:
                        InitInfo initData = (InitInfo) data;
                        // State "1" means success and hands over the InitInfo; any other state
                        // reports failure with null info.
                        if (data.getState().equals("1")) {
                            mCallback.onInit(true, initData);
                        } else {
                            mCallback.onInit(false, null);
                        }
                        break;
                    case SDKEvent.EventType.EVENT_LOGIN:
                        LoginResponse.DataBean login = ((LoginResponse) data).getData();
                        if (login != null) {
                            String loginUid = login.getUid();
                            String loginCode = login.getCode();

                            // Only login starts the socket service, using socket_ip from the
                            // response, before telling the game. It relies on getCurrentContext,
                            // so an activity must be resumed at that point.
                            startSocketService(getCurrentContext() , login.getSocket_ip());
                            mCallback.onLogin(true, loginUid, loginCode);
                        } else {
                            mCallback.onLogin(false, null, null);
                        }
                        break;
                    case SDKEvent.EventType.EVENT_REGISTER:
                        // Register and mobile login report through onLogin like a normal login but
                        // start no socket service.
                        LoginResponse.DataBean register = ((LoginResponse) data).getData();
                        if (register != null) {
                            String registerUid = register.getUid();
                            String registerCode = register.getCode();

                            mCallback.onLogin(true, registerUid, registerCode);
                        } else {
                            mCallback.onLogin(false, null, null);
                        }
                        break;
                    case SDKEvent.EventType.EVENT_MOBILE_LOGIN:
                        LoginResponse.DataBean mobileLogin = ((LoginResponse) data).getData();
                        if (mobileLogin != null) {
                            String mobileUid = mobileLogin.getUid();
                            String mobileCode = mobileLogin.getCode();

                            mCallback.onLogin(true, mobileUid, mobileCode);
                        } else {
                            mCallback.onLogin(false, null, null);
                        }
                        break;
                    // Pay and share events reach no callback.
                    case SDKEvent.EventType.EVENT_PAY:

                        break;
                    case SDKEvent.EventType.EVENT_LOGOUT:
                        // Logout counts as successful whenever the event carries any data, even a
                        // response with a failing state.
                        mCallback.onLogout(data != null);
                        break;
                    case SDKEvent.EventType.EVENT_ERROR:
                        ErrorEntity error = (ErrorEntity)data;
                        // Errors without a type show their message (an empty toast when the entity
                        // itself is null) and reach the game as ERROR_TIPS; typed ones reach it once,
                        // in their case.
                        if (error == null || error.getErrorType() ==null){
                            Toast.makeText(getCurrentContext() , error==null?"":error.getErrorMsg() , Toast.LENGTH_SHORT).show();
                            mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_TIPS , error==null?"":error.getErrorMsg());
                        }else {
                            // A typed error not matched by these cases gets neither a toast nor a
                            // callback.
                            switch (error.getErrorType()){
                                case ERROR_INIT:
                                    // Init and logout failures show fixed text; login and pay
                                    // failures show the server's message.
                                    Toast.makeText(getCurrentContext(), "初始化失败,请重启游戏再次尝试", Toast.LENGTH_SHORT).show();
                                    Log.d("VELVARA" , "初始化失败");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_INIT , error.getErrorMsg());
                                    break;
                                case ERROR_LOGIN:
                                    Toast.makeText(getCurrentContext(), error.getErrorMsg() , Toast.LENGTH_SHORT).show();
                                    Log.d("VELVARA" , "登录失败");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_LOGIN , error.getErrorMsg());
                                    break;
                                case ERROR_PAY:
                                    Toast.makeText(getCurrentContext(), error.getErrorMsg() , Toast.LENGTH_SHORT).show();
                                    Log.d("VELVARA" , "支付出错");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_PAY , error.getErrorMsg());
                                    break;
                                case ERROR_LOGOUT:
                                    Toast.makeText(getCurrentContext(), "注销失败，请重新尝试", Toast.LENGTH_SHORT).show();
                                    Log.d("VELVARA" , "注销失败");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT , error.getErrorMsg());
                                    break;
                                case ERROR_CONTEXT:
                                    // Context errors are only logged and reported, with no toast.
                                    Log.d("VELVARA" , "环境变量出错，请检查生命周期回调等");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_CONTEXT , error.getErrorMsg());
                                    break;
                            }
                        }
                        break;
                    case SDKEvent.EventType.EVENT_SHARE:

                        break;
                    default:
                        break;
                }

            }
        }
    };

    /// activity lifecycle
    /**
     * activity创建生命周期
     *
     * @param context
     */
    public void onActivityCreate(Context context) {
        // Each lifecycle hook creates the view manager if it is still missing, so activities are
        // tracked even before init runs.
        if (mViewManager == null) {
            mViewManager = SDKViewManager.instance((Application) context.getApplicationContext());
        }
        // The cast requires an Activity; CWApplicationManager always passes one.
        mViewManager.addActivity((Activity) context);
    }


    /**
     * activity的Resume生命周期
     *
     * @param context
     */
    public void onActivityResumed(Context context) {
        // The most recently resumed activity becomes the context for toasts and the socket
        // service.
        mCurrentContext = context;
        if (mViewManager == null) {
            mViewManager = SDKViewManager.instance((Application) context.getApplicationContext());
        }
        mViewManager.setCurrentActivity((Activity) context);
    }

    /**
     * 返回当前Context
     *
     * @return
     */
    public static Context getCurrentContext() {
        // Null before the first resume, and again after the current activity pauses until another
        // resumes.
        return mCurrentContext;
    }

    /**
     * Unlike onActivityResumed, this leaves SDKViewManager's current activity untouched.
     */
    public void setCurrentContext(Context mContext){
        mCurrentContext = mContext;
    }

    /**
     * activity的Pause生命周期
     *
     * @param context
     */
    public void onActivityPaused(Context context) {
        // Compared by identity, so a pause from an activity that is not the current one changes
        // nothing. Example: A resumes and becomes current; A pauses, so current becomes null; B
        // then resumes and becomes current.
        if (mCurrentContext == context) {
            mCurrentContext = null;
            if (mViewManager == null) {
                mViewManager = SDKViewManager.instance((Application) context.getApplicationContext());
            }
            mViewManager.setCurrentActivity(null);
        }
    }


    /**
     * activity的Stop生命周期
     *
     * @param context
     */
    public void onActivityStopped(Context context) {

    }


    /**
     * activity的Destroy生命周期
     *
     * @param context
     */
    public void onActivityDestroyed(Context context) {
        if (mViewManager == null) {
            mViewManager = SDKViewManager.instance((Application) context.getApplicationContext());
        }
        // Drops the activity from the view manager's list; if it was current, its earlier pause
        // already cleared mCurrentContext.
        mViewManager.removeActivity((Activity) context);
    }

    /**
     * 开启socket连接
     */
    private void startSocketService(Context context, String ip) {
        // The service is started from the application context. The Intent uses the given context
        // only to name the CWSocketService component, and the address goes unchanged into the
        // targetHostAndPort extra.
        Context app = context.getApplicationContext();
        Intent mIntent = new Intent(context, CWSocketService.class);
        mIntent.putExtra("targetHostAndPort", ip);
        app.startService(mIntent);
    }

}
