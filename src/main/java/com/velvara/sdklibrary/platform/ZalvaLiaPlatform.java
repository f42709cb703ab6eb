/*
 * Acts as the single entry point through which a game drives the SDK: initialization, the several
 * login paths, account maintenance, payment, role reporting, logout and account data queries.
 * `execute` dispatches on an operation-type string, and every other operation is refused until the
 * helper from `ZalvaLiaPlatformHelper.instance` reports itself initialized. Each request method
 * takes uid and token from `UserDataManager`, calls the matching helper method, and treats a
 * response whose state is "1" as success. On success it updates the stored user or the cache and
 * broadcasts an `SDKEvent` through `SDKEventManager`; failures become `EVENT_ERROR` events, except
 * for the data queries, which report back to the caller's `SDKSimpleCallBack`. The shared state is
 * the in-memory `isLogin` flag and the current user record: a login must succeed before the float
 * or pay operations run, and a logout clears both.
 */
package com.velvara.sdklibrary.platform;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.entity.InitInfo;
import com.velvara.sdklibrary.entity.pay.PayInfo;
import com.velvara.sdklibrary.entity.request.SubmitRequest;
import com.velvara.sdklibrary.entity.role.SubmitRoleData;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.http.progress.DefaultHttpProgress;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountNotifyListResponse;
import com.velvara.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountServiceDataResponse;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.http.response.BindPhoneNumberResponse;
import com.velvara.sdklibrary.http.response.LoginResponse;
import com.velvara.sdklibrary.http.response.RandomAccountResponse;
import com.velvara.sdklibrary.http.response.RechargeListResponse;
import com.velvara.sdklibrary.http.work.DataCallback;
import com.velvara.sdklibrary.http.work.ProgressDataCallback;
import com.velvara.sdklibrary.manager.CacheManager;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.param.SDKParams;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.view.SDKViewManager;
import com.velvara.sdklibrary.view.activity.LoginActivity;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口<br/>
 * 
 */
public class ZalvaLiaPlatform
{
    /**
     * 单例
     */
    private static volatile ZalvaLiaPlatform mGamePlatform = null;

    /**
     * 接口类
     */
    ICWGamePlatform mHelper;

    /**
     * Holds the user records; authenticated requests read uid and token from `getCurrentUser`,
     * while auto-login reads `getLastUserData`, which can still carry a token after the process
     * restarts.
     */
    private UserDataManager mUserDataManager;

    /**
     * Opens `LoginActivity` when no auto-login is possible or when auto-login fails, and renders
     * notifications passed to `showNotify`.
     */
    private SDKViewManager mViewManager;

    /**
     * Every success or error outcome meant for the game goes out through `distribute` on this
     * manager; no method here returns results directly, apart from the callbacks given to the
     * query methods.
     */
    private SDKEventManager mEventManager = SDKEventManager.instance();
    /**
     * Set to true only in the success branches of password login, auto-login, registration and
     * mobile login; set back to false after a successful logout or password reset. Being a plain
     * field, it starts false in each new process, whatever token is stored.
     */
    private boolean isLogin;
    /**
     * Receives the gift list, VIP service data and service data after each successful fetch of
     * those, so other code can read them without a new request.
     */
    private CacheManager mCacheManager;

    /**
     * Uses double-checked locking: the `volatile` field makes the fully built instance visible to
     * other threads, and the lock ensures only one instance is created. The context matters only
     * on the first call; later calls return the existing instance and ignore their argument.
     */
    public static ZalvaLiaPlatform instance(Context mContext) {
        if (mGamePlatform == null) {
            synchronized (ZalvaLiaPlatform.class) {
                if (mGamePlatform == null) {
                    mGamePlatform = new ZalvaLiaPlatform(mContext);
                }
            }
        }
        // Returns the same object for the life of the process, so `isLogin` and the manager
        // references are shared by every caller.
        return mGamePlatform;
    }

    /**
     * The managers are fetched once here with the first caller's context; the view manager is
     * given the application context cast to `Application`, so it does not hold on to the calling
     * Activity.
     */
    private ZalvaLiaPlatform(Context mContext) {
        mViewManager = SDKViewManager.instance((Application) mContext.getApplicationContext());
        mHelper = ZalvaLiaPlatformHelper.instance(mContext);
        mUserDataManager = UserDataManager.instance(mContext);
        mCacheManager = CacheManager.instance(mContext);
    }

    /************************* 初始化相关 *******************************/
    /**
     * 功能描述 :总分发接口
     * 
     */
    public void execute(Context context, String type, SDKParams mData) {
        // init 以外的操作必须先初始化
        if (!TextUtils.equals(type, SDKParams.OPERATE_TYPE.INIT) && !checkInit()) {
            // A non-INIT operation requested before initialization has succeeded, for example
            // LOGIN called straight after start-up, only writes this log line and returns; no
            // error event reaches the game.
            CWLog.d("-------没有初始化或者初始化失败，请先完成初始化---------");
            return;
        }

        // `type` must not be null: a null type passes the guard above once initialized, and a
        // switch on a null String throws `NullPointerException`.
        switch (type) {
        case SDKParams.OPERATE_TYPE.INIT:
            // INIT bypasses the guard and may be repeated; each call runs the helper's init again
            // and, on success, emits `EVENT_INIT` again.
            init(context);
            break;
        case SDKParams.OPERATE_TYPE.LOGIN:
            // Decides between a silent token login and the login screen. For example, a stored
            // last user with a non-empty token triggers `sendAutoLoginRequest`, while a user whose
            // token was cleared by `logoutUser` gets `LoginActivity`. `isLogin` is not checked, so
            // LOGIN while already logged in starts another login.
            if (isNeedAutoLogin()) {
                sendAutoLoginRequest(context);
            } else {
                mViewManager.startActivity(LoginActivity.class);
            }

            break;
        case SDKParams.OPERATE_TYPE.LOGOUT:
            sendLogoutRequest(context);
            break;
        case SDKParams.OPERATE_TYPE.FLOAT:
            // The float event carries a null payload; it is only emitted while `isLogin` is true,
            // otherwise the request is just logged.
            if (checkLogin()) {
                SDKEvent<LoginResponse> mEvent = new SDKEvent<>(SDKEvent.EventType.EVENT_FLOAT, null);
                mEventManager.distribute(mEvent);
            } else {
                CWLog.d("请先登录");
            }
            break;
        case SDKParams.OPERATE_TYPE.PAY: {
            // The payload is looked up in `SDKParams` using the operation type string itself as
            // the key, defaulting to null; a missing entry therefore reaches `pay` as a null
            // `PayInfo` when logged in.
            PayInfo payInfo = mData.get(type, null);
            if (checkLogin()) {
                pay(context, payInfo);
            } else {
                CWLog.d("请先登录");
            }
            break;
        }
        case SDKParams.OPERATE_TYPE.SUBMIT: {
            // SUBMIT does not require login; a missing role payload becomes null and is dropped in
            // `submitData`.
            SubmitRoleData roleData = mData.get(type, null);
            submitData(context, roleData);
            break;
        }
        // Unrecognized operation types do nothing and raise no event.
        default:
            break;
        }
    }

    /** 是否初始化 */
    private boolean checkInit() {
        // Initialization state is kept by the helper, not by this class, and changes only through
        // the helper's own `init`.
        return mHelper.isInit();
    }

    /** 是否登录 */
    private boolean checkLogin() {
        // Reflects only this process's `isLogin` flag, not whether the server still accepts the
        // stored token.
        return isLogin;
    }

    /**
     * 初始化接口
     * 
     * @param context
     */
    public void init(final Context context) {
        // Initialization is asynchronous; the result reaches the game only through events:
        // `EVENT_INIT` on success, or `EVENT_ERROR` with type `ERROR_INIT` and the helper's reason
        // on failure.
        mHelper.init(context, new SDKSimpleCallBack<InitInfo>() {

            @Override
            public void onSuccess(InitInfo mData) {
                // 初始化成功后需要处理的功能
                mData.setState("1");
                // 通知游戏初始化成功
                SDKEvent<InitInfo> mEvent = new SDKEvent<InitInfo>(SDKEvent.EventType.EVENT_INIT, mData);
                // The `InitInfo` is sent with its state forced to "1", which matches the success
                // state used by server responses and contrasts with the "0" set on every
                // `ErrorEntity`.
                mEventManager.distribute(mEvent);
            }

            @Override
            public void onFailed(String reason) {
                // 初始化失败后需要处理的功能
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_INIT, reason);
            }
        });
    }

    /**
     * Returns true only when the manager exists, a last user record exists and its token is
     * non-empty. For example, a last user with token "" returns false, and so does a fresh install
     * with no record.
     */
    public boolean isNeedAutoLogin() {
        boolean isNeedAuto = false;
        if (mUserDataManager != null && mUserDataManager.getLastUserData() != null) {
            if (!TextUtils.isEmpty(mUserDataManager.getLastUserData().getToken())) {
                isNeedAuto = true;
            } else {
                isNeedAuto = false;
            }
        }
        return isNeedAuto;
    }

    /************************* 登录 *******************************/
    /**
     * 登录接口
     * 
     * @param context
     */
    public void sendLoginRequest(final Context context, final String userName, final String password) {
        // The `DefaultHttpProgress` shows "正在登录..." while the request runs; the username and
        // password are captured so that `saveUser` can store them once the server accepts them.
        mHelper.login(context, userName, password, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(
                context, "正在登录...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    // Success requires state exactly "1". A null state throws
                    // `NullPointerException` inside the try, so it is reported as status 1 with
                    // the exception text.
                    if (data != null && data.getState().equals("1")) {
                        // The user is saved and made current before `isLogin` is set and the event
                        // is sent, so listeners reacting to `EVENT_LOGIN` already see the new
                        // token in `UserDataManager`.
                        saveUser(userName, password, data);

                        isLogin = true;

                        // 抛出事件，通知游戏，登录接口请求成功
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>(SDKEvent.EventType.EVENT_LOGIN, data);
                        mEventManager.distribute(mEvent);
                    } else {
                        // A null body reports status 1 and "无返回数据". Otherwise the server state is
                        // parsed as the status code: state "3" with msg "密码错误" becomes
                        // `onFailure(3, …, "密码错误")`, while a non-numeric state such as "x" throws
                        // `NumberFormatException` into the catch, which reports status 1.
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                // The base callback handling runs first. The error message is `responseString`,
                // with the throwable's `toString()` appended when present; for example, "timeout"
                // plus an `IOException` gives "timeoutjava.io.IOException…".
                super.onFailure(statusCode, headers, responseString, throwable);
                // 登录请求失败后，需要处理的逻辑
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN,
                        throwable != null ? responseString + throwable.toString() : responseString);
            }

        });
    }

    /**
     * `getLastUserData()` must be non-null here; `execute` only reaches this method after
     * `isNeedAutoLogin` confirmed that, so direct callers need the same check.
     */
    public void sendAutoLoginRequest(final Context context) {
        UserData currentUser = mUserDataManager.getLastUserData();

        String uid = currentUser.getUid();
        String token = currentUser.getToken();

        mHelper.autoLogin(
                context,
                uid,
                token,
                new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                        try {
                            if (data != null && data.getState().equals("1")) {
                                // The name and password are null, so an existing record for this
                                // uid keeps its stored credentials and only gets a fresh token and
                                // flags. A uid with no local record gets a new record with a null
                                // name and password.
                                saveUser(null, null, data);

                                isLogin = true;

                                // 抛出事件，通知游戏，登录接口请求成功
                                SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>(SDKEvent.EventType.EVENT_LOGIN,
                                        data);
                                mEventManager.distribute(mEvent);
                            } else {
                                onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null,
                                        data == null ? "无返回数据" : data.getMsg(), null);
                            }
                        } catch (Exception e) {
                            onFailure(1, null, e.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // 登录请求失败后，需要处理的逻辑
                        sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN,
                                throwable != null ? responseString + throwable.toString() : responseString);
                        // Every auto-login failure, including a rejected token or a missing body,
                        // emits the error event and then falls back to the login screen, so the
                        // player can still log in manually.
                        mViewManager.startActivity(LoginActivity.class);
                    }
                });
    }

    /**
     * This response arrives as a raw string and is parsed here with fastjson, unlike the other
     * requests, which receive typed responses.
     */
    public void sendRandomAccountRequest(final Context context) {
        mHelper.getRandomAccount(context, new ProgressDataCallback<String>(new DefaultHttpProgress(context, "正在申请账户")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                // A null or empty body is treated as a failure with status 1 and "无返回数据", and the
                // method stops without parsing.
                if (TextUtils.isEmpty(data)) {
                    onFailure(1, null, "无返回数据", null);
                    return;
                }

                // The body is parsed into a `JSONObject` first and then mapped onto
                // `RandomAccountResponse` by field name.
                RandomAccountResponse result = JSON.toJavaObject(JSON.parseObject(data), RandomAccountResponse.class);
                // Success only publishes the generated account in `EVENT_REGISTER_GET_ACCOUNT`; no
                // user is saved and `isLogin` is unchanged until a later register or login call.
                if (result.getState().equals("1")) {
                    // 抛出事件，通知游戏，申请账户请求成功
                    SDKEvent<RandomAccountResponse> mEvent = new SDKEvent<RandomAccountResponse>(
                            SDKEvent.EventType.EVENT_REGISTER_GET_ACCOUNT, result);
                    mEventManager.distribute(mEvent);

                } else {
                    // A non-"1" state is parsed as the status code, so a non-numeric state throws
                    // `NumberFormatException` from this call.
                    onFailure(Integer.valueOf(result.getState()), null, result.getMsg(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Errors from this and the other account-maintenance requests carry a null error
                // type; only init, login-type and logout failures set one.
                sendErrorData(
                        null,
                        throwable != null ? responseString + throwable.toString() : responseString);
            }

        });

    }

    /**
     * `type` is passed to the helper unchanged; this method does not interpret it. Success emits
     * `EVENT_VERIFY_CODE` and stores nothing.
     */
    public void sendVerifyCodeRequest(final Context context, int type, String userPhone) {
        mHelper.getVerifyCode(context, type, userPhone,
                new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在发送验证码")) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                        try {
                            if (data != null && data.getState().equals("1")) {
                                // 抛出事件，通知游戏，获取验证码请求成功
                                SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>(
                                        SDKEvent.EventType.EVENT_VERIFY_CODE, data);
                                mEventManager.distribute(mEvent);
                            } else {
                                onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null,
                                        data == null ? "无返回数据" : data.getMsg(), null);
                            }

                        } catch (Exception e) {
                            onFailure(1, null, e.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // Logs the status code and raw response before emitting the error event,
                        // which is useful when a code request fails without a throwable.
                        CWLog.d("sendVerifyCode", "statusCode is:" + statusCode + " ,responseString is:"
                                + responseString);
                        // 获取验证码失败，需要处理的逻辑
                        sendErrorData(
                                null,
                                throwable != null ? responseString + throwable.toString() : responseString);

                    }
                });
    }

    /**
     * Follows the same path as password login: on success the new account is saved, made current
     * and marked logged in, then `EVENT_REGISTER` is emitted. Failures are typed as `ERROR_LOGIN`.
     */
    public void sendRegisterRequest(final Context context, final String userName, final String password) {
        mHelper.register(context, userName, password, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(
                context, "正在注册...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        saveUser(userName, password, data);

                        isLogin = true;

                        // 抛出事件，通知游戏，注册接口请求成功
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>(SDKEvent.EventType.EVENT_REGISTER,
                                data);
                        mEventManager.distribute(mEvent);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    // Reports "无返回数据" instead of the exception text when the body was null;
                    // otherwise it reports the exception's `toString()`.
                    onFailure(1, null, data == null ? "无返回数据" : e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // 注册请求失败后，需要处理的逻辑
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN,
                        throwable != null ? responseString + throwable.toString() : responseString);

            }

        });

    }

    /**
     * The verification code is only sent to the server; `saveUser` stores the name and the
     * password argument, not the code.
     */
    public void sendMobileLoginRequest(final Context context, final String userName, final String password,
            String verifyCode) {
        mHelper.mobileLogin(context, userName, password, verifyCode, new ProgressDataCallback<LoginResponse>(
                new DefaultHttpProgress(context, "正在登录...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        saveUser(userName, password, data);

                        isLogin = true;

                        // 抛出事件，通知游戏，手机登录接口请求成功
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>(SDKEvent.EventType.EVENT_MOBILE_LOGIN,
                                data);
                        mEventManager.distribute(mEvent);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // 手机登录请求失败后，需要处理的逻辑
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN,
                        throwable != null ? responseString + throwable.toString() : responseString);
            }

        });
    }

    /************************* 充值 *******************************/
    /**
     * 支付接口
     * 
     * @param context
     * @param payinfo
     */
    public void pay(Context context, PayInfo payinfo) {
        // Performs no login check itself; the login requirement is enforced only when pay arrives
        // through `execute`.
        mHelper.pay(context, payinfo);
    }

    /************************* 数据上报 *******************************/
    private void submitData(Context context, SubmitRoleData mRoledata) {
        // A null role payload is ignored without logging or an error event.
        if (mRoledata != null) {
            /* 提交用户数据接口 */
            mHelper.submitRoleData(context, mRoledata);
        }
    }

    /************************* 重置密码 *******************************/
    public void sendResetPwdRequest(final Context context, final String userPhone, final String password,
            final String verifyCode) {

        // Identifies the account by phone number; no current user is needed, so a password can be
        // reset while logged out.
        mHelper.resetPwd(
                context,
                userPhone,
                password,
                verifyCode,
                new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在重置密码")) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                        try {
                            if (data != null && data.getState().equals("1")) {

                                // 重置密码成功后重新登录
                                isLogin = false;

                                // After a successful reset, `isLogin` is cleared and a normal
                                // login runs with the phone as the user name and the new password.
                                // That login's `saveUser` updates the stored password, and the
                                // result reaches the game as `EVENT_LOGIN` or `ERROR_LOGIN` rather
                                // than as a reset-specific event.
                                sendLoginRequest(context, userPhone, password);
                            } else {
                                onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null,
                                        data == null ? "无返回数据" : data.getMsg(), null);
                            }
                        } catch (Exception e) {
                            onFailure(1, null, e.toString(), null);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // 重置密码失败，需要处理的逻辑
                        sendErrorData(
                                null,
                                throwable != null ? responseString + throwable.toString() : responseString);
                    }
                });
    }

    /************************* 绑定手机 *******************************/
    public void sendBindPhoneRequest(final Context context, String userPhone, String verifyCode) {
        // Each authenticated request starts with this guard: with no current user it emits an
        // untyped error event and sends nothing to the server.
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }
        // The uid and token are read now, so the request authenticates as the user who was current
        // when it was sent.
        final String uid = currentUser.getUid();
        String token = currentUser.getToken();

        mHelper.bindPhone(context, uid, token, userPhone, verifyCode, new ProgressDataCallback<BindPhoneNumberResponse>(
                new DefaultHttpProgress(context, "正在绑定手机")) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {

                try {
                    // The current user is read again when the response arrives. For example, if a
                    // logout cleared it in the meantime, a state "1" response takes the else
                    // branch and is reported as `onFailure(1, …, msg)`.
                    UserData currentUser = mUserDataManager.getCurrentUser();
                    if (data != null && data.getState().equals("1") && currentUser != null) {
                        // The phone-bound flag is updated locally and persisted, so the UI can
                        // reflect it without another login.
                        currentUser.setIsPhone(true);
                        mUserDataManager.updateUserData(currentUser);

                        // 抛出事件，通知游戏，绑定手机号码请求成功
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>(
                                SDKEvent.EventType.EVENT_BIND_MOBILE, data);
                        mEventManager.distribute(mEvent);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }

                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // 绑定手机号码请求失败后，需要处理的逻辑
                sendErrorData(null, throwable != null ? responseString + throwable.toString() : responseString);
            }

        });

    }

    /************************* 修改密码 *******************************/
    public void sendChangePwdRequest(final Context context, String oldPwd, final String newPwd) {

        // The old password is sent for verification, and only the new one is kept for the local
        // update.
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }

        final String uid = currentUser.getUid();
        String token = currentUser.getToken();

        mHelper.changePwd(context, uid, token, oldPwd, newPwd,
                new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在修改密码")) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                        try {

                            // This check uses the user object captured before the request rather
                            // than a fresh lookup, and that object gets the new password and is
                            // persisted.
                            if (data != null && data.getState().equals("1") && currentUser != null) {
                                currentUser.setPwd(newPwd);
                                mUserDataManager.updateUserData(currentUser);
                                // 抛出事件，通知游戏，修改密码请求成功
                                SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>(
                                        SDKEvent.EventType.EVENT_CHANGE_PWD, data);
                                mEventManager.distribute(mEvent);
                            } else {
                                onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null,
                                        data == null ? "无返回数据" : data.getMsg(), null);
                            }
                        } catch (Exception e) {
                            onFailure(1, null, e.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // 修改密码请求失败后，需要处理的逻辑
                        sendErrorData(null, throwable != null ? responseString + throwable.toString() : responseString);
                    }

                });

    }

    /************************* 绑定身份证 *******************************/
    public void sendBindIDCardRequest(final Context context, String name, String idCardNo) {
        // Same guard-then-request pattern as binding a phone; the name and ID number are sent to
        // the server and not stored locally.
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }
        final String uid = currentUser.getUid();
        String token = currentUser.getToken();

        mHelper.bindIDCard(context, uid, token, name, idCardNo, new ProgressDataCallback<BindPhoneNumberResponse>(
                new DefaultHttpProgress(context, "正在绑定身份证")) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {

                try {

                    if (data != null && data.getState().equals("1") && currentUser != null) {
                        // Only the local authentication flag is recorded; on a later login,
                        // `saveUser` overwrites it again from the server's "auth" field.
                        currentUser.setIsAuth(true);
                        mUserDataManager.updateUserData(currentUser);
                        // 抛出事件，通知游戏，绑定身份证请求成功
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>(
                                SDKEvent.EventType.EVENT_BIND_ID, data);
                        mEventManager.distribute(mEvent);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }

                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // 绑定身份证请求失败后，需要处理的逻辑
                sendErrorData(null, throwable != null ? responseString + throwable.toString() : responseString);
            }

        });

    }

    /************************* 数据上报 *******************************/
    private void sendLog(Context context, SubmitRequest submitRequest) {
        // Submits the log without waiting on the result: every callback is empty, so neither
        // success nor failure reaches the game.
        mHelper.sendLog(context, submitRequest, new DataCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, Object data) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /************************* 登出 *******************************/
    private void sendLogoutRequest(final Context context) {
        // Without a current user, logout returns silently; no event is emitted and `isLogin` is
        // left unchanged.
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            return;
        }
        final String uid = currentUser.getUid();
        String token = currentUser.getToken();
        // Both uid and token must be non-empty before the server is contacted; either one missing
        // produces an `ERROR_LOGOUT` event.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            // The message prints the empty or null token as-is and replaces a present token with
            // "***", so a real token never reaches the log.
            sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, "uid或者token为空，uid是：" + uid + ",token是："
                    + (TextUtils.isEmpty(token) ? token : "***") + "。");
            return;
        }
        // Uses a plain `DataCallback` with no progress dialog, so logout runs without blocking the
        // UI.
        mHelper.logout(context, uid, token, new DataCallback<BindPhoneNumberResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {

                try {
                    if (data != null && data.getState().equals("1")) {

                        // The stored token is cleared before the event is sent, and `isLogin`
                        // becomes false only after distribution, so `EVENT_LOGOUT` listeners run
                        // while `isLogin` is still true but the current user is already null.
                        logoutUser();

                        // 抛出事件，通知游戏，登出接口请求成功
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>(
                                SDKEvent.EventType.EVENT_LOGOUT, data);
                        mEventManager.distribute(mEvent);
                        isLogin = false;
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }

                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            // The error is typed `ERROR_LOGOUT`; the local token and `isLogin` stay as they were,
            // so the user remains logged in locally.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                // 登出失败接口，需要处理的逻辑
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT,
                        throwable != null ? responseString + throwable.toString() : responseString);
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /************************* 获取礼包列表 *******************************/
    public void sendGetGiftListRequest(Context context,
            final SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>> callBack) {
        // The query methods report results through `callBack`, but a missing current user still
        // goes through `sendErrorData`, and in that case `callBack` is never invoked.
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }
        final String uid = currentUser.getUid();
        String token = currentUser.getToken();
        mHelper.getGiftList(context, uid, token, new DataCallback<AccountGiftListResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountGiftListResponse data) {
                try {

                    if (data != null && data.getState().equals("1")) {
                        // The whole response is cached before the list is delivered, so the cache
                        // already holds the latest gifts when `onSuccess` runs.
                        mCacheManager.setGiftCache(data);
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            // Only `responseString` reaches the caller. For example, state "2" with msg "已领完"
            // becomes `onFailed("已领完")`, and a null body becomes `onFailed("无返回数据")`.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                // 获取礼包列表失败，需要处理的逻辑
                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /************************* 获取已领取礼包列表 *******************************/
    public void sendGetReceivedGiftListRequest(Context context,
            final SDKSimpleCallBack<List<AccountReceivedGiftListResponse.GiftData>> callBack) {
        // The received-gift list is passed straight to the caller and is not cached.
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }

        final String uid = currentUser.getUid();
        String token = currentUser.getToken();

        mHelper.getReceivedGiftList(context, uid, token, new DataCallback<AccountReceivedGiftListResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountReceivedGiftListResponse data) {
                try {

                    if (data != null && data.getState().equals("1")) {
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                // 获取已领取礼包列表失败，需要处理的逻辑
                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /************************* 领取礼包 *******************************/
    public void receiveGift(Context context, int targetId, final SDKSimpleCallBack<BaseResponse> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }

        final String uid = currentUser.getUid();
        String token = currentUser.getToken();

        // The target id is sent as its decimal string, for example 42 becomes "42"; the progress
        // dialog is shown while the claim runs.
        mHelper.receiveGift(context, uid, token, String.valueOf(targetId),
                new ProgressDataCallback<BaseResponse>(new DefaultHttpProgress(context, "正在获取礼包列表")) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BaseResponse data) {

                        try {
                            if (data != null && data.getState().equals("1")) {
                                // Success is signalled with a null argument; callers should rely
                                // on the call itself, not on its value.
                                callBack.onSuccess(null);
                            } else {
                                onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null,
                                        data == null ? "无返回数据" : data.getMsg(), null);
                            }

                        } catch (Exception e) {
                            onFailure(1, null, e.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                        // Runs the base failure handling, then hands only the message to the
                        // caller; no error event is emitted for a failed claim.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // 领取礼包失败，需要处理的逻辑
                        callBack.onFailed(responseString);
                    }

                });
    }

    /************************* 获取充值记录 *******************************/
    public void getRechargeList(Context context, int page,
            final SDKSimpleCallBack<RechargeListResponse.DataBeanX> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }

        String uid = currentUser.getUid();
        String token = currentUser.getToken();

        // `page` is passed through unchanged; the page numbering is whatever the helper and server
        // use.
        mHelper.getRechargeList(context, uid, token, page, new DataCallback<RechargeListResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, RechargeListResponse data) {

                try {
                    if (data != null && data.getState().equals("1")) {
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }

                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                // 获取充值记录失败，需要处理的逻辑
                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /************************* 获取信息列表 *******************************/
    public void getArticleList(Context context, int type, int page,
            final SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }

        String uid = currentUser.getUid();
        String token = currentUser.getToken();

        // `type` and `page` are passed through unchanged to select the kind and page of messages.
        mHelper.getArticleList(context, uid, token, type, page, new DataCallback<AccountNotifyListResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountNotifyListResponse data) {

                try {
                    if (data != null && data.getState().equals("1")) {
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {

                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /************************* 获取VIP客服数据 *******************************/
    public void getVipServiceData(Context context, final SDKSimpleCallBack<AccountServiceDataResponse.DataBean> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
            return;
        }

        String uid = currentUser.getUid();
        String token = currentUser.getToken();

        mHelper.getVipServiceData(context, uid, token, new DataCallback<AccountServiceDataResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountServiceDataResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        // The VIP service data is cached before the caller receives it, matching
                        // the order used for the gift list.
                        mCacheManager.setVipServiceCache(data.getData());
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    // A `NullPointerException`, for example from a response whose state field is
                    // null, is reported as "无返回数据"; any other exception is reported by its
                    // `toString()`.
                    String reason;
                    if (e instanceof NullPointerException) {
                        reason = "无返回数据";
                    } else {
                        reason = e.toString();
                    }
                    onFailure(1, null, reason, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {

                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /************************* 获取用户系统服务数据 *******************************/
    public void getServiceData(Context context, final SDKSimpleCallBack<AccountServiceDataResponse.DataBean> callBack) {

        // Needs no current user and sends no uid or token, so it can run before login once
        // initialization is done.
        mHelper.getServiceData(context, new DataCallback<AccountServiceDataResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountServiceDataResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        mCacheManager.setServiceCache(data.getData());
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据"
                                : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {

                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /***************
     * 功能描述 :登出,把sharedpreferences里面的token置空
     * 
     */
    private void logoutUser() {
        // Expects a current user, as `sendLogoutRequest` confirmed one before sending. The token
        // is nulled and persisted so that `isNeedAutoLogin` returns false on the next start, and
        // then the current user is cleared.
        UserData userData = mUserDataManager.getCurrentUser();
        userData.setToken(null);
        mUserDataManager.updateUserData(userData);
        mUserDataManager.setCurrentUser(null);
    }

    private void saveUser(String userName, String pwd, LoginResponse responseData) {
        // Expects `getData()` to be non-null; a null exception thrown here propagates into the
        // calling callback's catch and becomes an `onFailure` with status 1.
        LoginResponse.DataBean userInfoData = responseData.getData();

        String uid = userInfoData.getUid();
        // Looks the record up by uid, so logging in again as a known uid updates that record and
        // keeps fields this method does not set.
        UserData userData = mUserDataManager.getUserData(uid);
        if (userData == null) {
            userData = new UserData();
            userData.setUserName(userName);
            userData.setUid(uid);
            userData.setPwd(pwd);
        } else if (pwd != null) {
            // A typed login keeps the stored credentials current (e.g. the new password after a reset).
            userData.setUserName(userName);
            userData.setPwd(pwd);
        }

        // The token and flags are refreshed on every successful login. The flags are true only
        // when the server string equals "true" exactly, so "1" or "TRUE" gives false, and a null
        // value throws into the caller's catch.
        userData.setToken(userInfoData.getToken());
        userData.setIsAuth(userInfoData.getAuth().equals("true"));
        userData.setIsPhone(userInfoData.getPhone().equals("true"));
        userData.setVip(userInfoData.isVip());

        // The record is persisted first and then made current, which is the record
        // `getCurrentUser` returns for later authenticated requests.
        mUserDataManager.updateUserData(userData);
        mUserDataManager.setCurrentUser(userData);
    }

    /***************
     * 功能描述 :处理错误信息
     * 
     */
    private void sendErrorData(ErrorEntity.ERROR_TYPE type, String errorMsg) {
        CWLog.d("ERROR", "-------------ERROR------------");
        CWLog.d("ERROR", "ERROR_TYPE is " + type + " message is " + errorMsg);
        CWLog.d("ERROR", "-------------ERROR------------");
        // Every error entity carries state "0", in contrast to the "1" success state, so the game
        // can tell failures apart from results by state alone.
        ErrorEntity errorData = new ErrorEntity();
        errorData.setState("0");
        errorData.setErrorType(type);
        errorData.setErrorMsg(errorMsg);
        // All failures, typed or untyped, are delivered as `EVENT_ERROR`; listeners tell them
        // apart by `getErrorType`, which is null for the account-maintenance requests.
        SDKEvent<ErrorEntity> mEvent = new SDKEvent<ErrorEntity>(SDKEvent.EventType.EVENT_ERROR, errorData);
        mEventManager.distribute(mEvent);
    }

    /*
     * 功能描述 :显示notify
     * 
     */
    public void showNotify(String notifyData) throws JSONException {
        // `notifyData` must be the text of a JSON object; input such as "[]" or "" makes the
        // `JSONObject` constructor throw `JSONException`, which reaches the caller.
        mViewManager.showNotify(new JSONObject(notifyData));
    }

}
