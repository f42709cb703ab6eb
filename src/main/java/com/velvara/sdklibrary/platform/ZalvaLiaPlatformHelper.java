/*
 * Builds and posts the SDK's account, gift, article, support, role-data, logout and
 * device-activation requests, and opens the payment dialog. A single shared instance keeps the
 * user manager, and every request reads the game settings that init() copies into GameParams.
 * init() must succeed first, otherwise createCommonRequest() and getSign() read those settings
 * before they are set. Most methods follow the same order: build the common parameters, add their
 * own fields, add a sign over what was added so far, then hand the parameters and a response class
 * to JHttpClient.post. After a successful init, checkActive() and deviceActive() use a JSON file
 * on external storage to report each game's device activation once.
 */
package com.velvara.sdklibrary.platform;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velvara.sdklibrary.GameParams;
import com.velvara.sdklibrary.GlobalConstance;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.entity.InitInfo;
import com.velvara.sdklibrary.entity.pay.PayInfo;
import com.velvara.sdklibrary.entity.request.SubmitRequest;
import com.velvara.sdklibrary.entity.role.SubmitRoleData;
import com.velvara.sdklibrary.http.httplibrary.RequestParams;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountNotifyListResponse;
import com.velvara.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velvara.sdklibrary.http.response.AccountServiceDataResponse;
import com.velvara.sdklibrary.http.response.BaseResponse;
import com.velvara.sdklibrary.http.response.BindPhoneNumberResponse;
import com.velvara.sdklibrary.http.response.LoginResponse;
import com.velvara.sdklibrary.http.response.RechargeListResponse;
import com.velvara.sdklibrary.http.work.DataCallback;
import com.velvara.sdklibrary.http.work.JHttpClient;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.util.CommonUtil;
import com.velvara.sdklibrary.util.DevicesUtil;
import com.velvara.sdklibrary.util.FileUtil;
import com.velvara.sdklibrary.util.Md5Util;
import com.velvara.sdklibrary.util.SignUtil;
import com.velvara.sdklibrary.view.dialog.PayDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务器交互实现类
 */
public class ZalvaLiaPlatformHelper implements ICWGamePlatform {
    /**
     * Created lazily by instance() and reused for the life of the process.
     */
    private static ZalvaLiaPlatformHelper mInstance;
    /**
     * Becomes true only when the InitHelper callback has copied every required field into
     * GameParams, and goes back to false when any init step fails; init() uses it to skip a second
     * round trip.
     */
    public boolean isInit = false;
    private UserDataManager mUserManager;// 用户管理类

    /**
     * Private, so instance() is the only way to build one; the user manager is bound to the
     * context passed on that first call.
     */
    private ZalvaLiaPlatformHelper(Context mContext) {
        mUserManager = UserDataManager.instance(mContext);
    }

    /**
     * Double-checked creation: the inner null test stops two threads that both passed the outer
     * test from each building an instance, and only the first caller's context is used. Later
     * contexts are ignored.
     */
    public static ZalvaLiaPlatformHelper instance(Context mContext) {
        if (mInstance == null) {
            synchronized (UserDataManager.class) {
                if (mInstance == null) {
                    mInstance = new ZalvaLiaPlatformHelper(mContext);
                }
            }
        }
        return mInstance;
    }

    public void setGameId() {
    }

    public void setGamePackageVersion() {
    }

    @Override
    public Boolean isInit() {
        return isInit;
    }

    @Override
    public void init(final Context context, final SDKSimpleCallBack<InitInfo> callBack) {
        // Filled either from the fresh GameParams after a successful remote init or from the
        // existing ones when init already ran.
        final InitInfo result = new InitInfo();
        String json = CommonUtil.getAssetJson("gameInfo.json", context);
        String packageJson = CommonUtil.getAssetJson("package.json", context);
        try {
            // Keys from package.json overwrite keys of the same name in gameInfo.json. For
            // example, a channel_id present in both ends up with the package.json value. The
            // merged object is what InitHelper receives.
            final JSONObject data = new JSONObject(json);
            JSONObject packageData = new JSONObject(packageJson);
            Iterator<String> keys = packageData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                data.put(key, packageData.get(key));
            }
            // getBoolean throws when isH5 is missing or not a boolean, which lands in the outer
            // catch and reports failure without contacting InitHelper.
            final boolean isH5 = data.getBoolean("isH5");
            if (!isInit) {
                InitHelper initHelper = new InitHelper();
                initHelper.init(context, isH5, data, new SDKSimpleCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject mData) {
                        try {
                            // gameUrl is read only for H5 games, so a native game's response does
                            // not need that key.
                            if (isH5) {
                                GameParams.H5_GAME_URL = mData.getString("gameUrl");
                            }
                            // Each getString throws if its key is missing, so a partial response
                            // leaves isInit false and fails the caller's callback. Fields assigned
                            // before the missing one stay set in GameParams.
                            GameParams.GAME_ID = mData.getString("game_id");
                            GameParams.GAME_PACKAGE_VERSION = mData.getString("package_version");
                            GameParams.GAME_SDK_VERSION = mData.getString("sdk_version");
                            GameParams.GAME_KEY = mData.getString("gameKey");
                            GameParams.GAME_CHANNEL_ID = mData.getString("channel_id");
                            GameParams.GAME_PACKAGE_NAME = mData.getString("package_name");
                            isInit = true;
                            result.setGame_id(GameParams.GAME_ID);
                            result.setH5_game_url(GameParams.H5_GAME_URL);
                            // The caller hears success before checkActive runs, so an activation
                            // request does not delay or affect the init result.
                            callBack.onSuccess(result);
                            checkActive(context);
                        } catch (Exception e) {
                            isInit = false;
                            CWLog.e(e.toString());
                            callBack.onFailed(e.toString());
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        isInit = false;
                        CWLog.e(reason);
                        callBack.onFailed(reason);
                    }
                });
            } else {
                // Already initialised: answer again with what the first init set.
                result.setGame_id(GameParams.GAME_ID);
                result.setH5_game_url(GameParams.H5_GAME_URL);
                callBack.onSuccess(result);
            }
        } catch (Exception e) {
            // Reached when either asset is not valid JSON or isH5 cannot be read.
            isInit = false;
            CWLog.e(e.toString());
            callBack.onFailed(e.toString());
        }
    }

    /**
     * 登录
     *
     * @param mContext
     * @param userName
     * @param pwd
     * @param callback
     */
    @Override
    public void login(Context mContext, String userName, String pwd, DataCallback callback) {
        RequestParams params = createCommonRequest();
        params.put("username", userName);
        params.put("password", pwd);
        // The sign is computed before it is put, so it covers every other parameter but not
        // itself. Any field added after this line would not be signed.
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.LOGIN, params, LoginResponse.class, callback);

        // Logs only the tag and dashes. Nothing about the request result is logged here; the
        // outcome goes to the callback.
        CWLog.e("login", "-------");
    }

    /**
     * 自动登录
     *
     * @param mContext
     * @param uid
     * @param token
     * @param callback
     */
    @Override
    public void autoLogin(Context mContext, String uid, String token, DataCallback callback) {
        RequestParams params = createCommonRequest();
        params.put("uid", uid);
        params.put("token", token);
        // Signs the common fields plus the saved uid and token.
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.AUTO_LOGIN, params, LoginResponse.class, callback);
    }

    /**
     * 获取验证码
     *
     * @param mContext
     * @param userPhone
     * @param callback
     */
    @Override
    public void getVerifyCode(Context mContext, int type, String userPhone, DataCallback callback) {
        RequestParams params = createCommonRequest();
        // Type 0 requests a registration code and type 1 a password-reset code, both to the same
        // endpoint but with a different type value. Type 2 requests a phone-binding code for the
        // logged-in user. Any other type sends nothing and never invokes the callback.
        switch (type) {
            case 0: //注册验证码
                params.put("phone", userPhone);
                params.put("type", "reg");
                params.put("sign", getSign(params));
                JHttpClient.post(mContext, GlobalConstance.PHONE_LOGIN_CODE, params, BindPhoneNumberResponse.class, callback);
                break;
            case 1:// 找回密码
                params.put("phone", userPhone);
                params.put("type", "find");//reg注册 ,find找回密码',
                params.put("sign", getSign(params));
                JHttpClient.post(mContext, GlobalConstance.PHONE_LOGIN_CODE, params, BindPhoneNumberResponse.class, callback);
                break;

            case 2://绑定手机_验证码

                // Both uid and token of the current user must be non-empty; otherwise the callback
                // fails at once with status 0 and no request is made.
                if (TextUtils.isEmpty(mUserManager.getCurrentUser().getUid()) || TextUtils.isEmpty(mUserManager.getCurrentUser().getToken())) {
                    callback.onFailure(0, null, "uid or token is null", null);
                } else {
                    params.put("uid", mUserManager.getCurrentUser().getUid());
                    params.put("token", mUserManager.getCurrentUser().getToken());
                    params.put("phone", userPhone);
                    // This branch posts uid, token and phone without adding a sign field.
                    JHttpClient.post(mContext, GlobalConstance.BIND_PHONE_CODE, params, BindPhoneNumberResponse.class, callback);
                }
                break;
        }
    }


    //注册的随机账号
    @Override
    public void register(Context mContext, String userName, String pwd, DataCallback callback) {
        // Unlike login, registration also sends device details so the server can tie the new
        // account to this device.
        RequestParams params = createCommonRequest();
        params.put("reg_type", "1"); //注册方式:1普通注册，2手机注册，3 qq 注册,4微信注册,5微博新浪注册,6微博腾讯注册(参见"账号注册方式表")
        params.put("device_type", "2");//2位int	设备类型（2 - Android；3 - IOS；4 - windowsphone) 类型参考表
        params.put("device_id", DevicesUtil.getIMEI(mContext));
        params.put("device_name", DevicesUtil.getPhoneModel());
        params.put("device_version", DevicesUtil.getSysVersion());

        // The uuid is the MD5 of two device identifiers joined together, so it stays the same for
        // a given device as long as both identifiers do.
        params.put("uuid", Md5Util.getMD5(DevicesUtil.getPUID() + DevicesUtil.getOwnerUUID()));
        params.put("channel_id", GameParams.GAME_CHANNEL_ID);
        params.put("username", userName);
        params.put("password", pwd);
        params.put("sign", getSign(params));

        JHttpClient.post(mContext, GlobalConstance.REGISTER, params, LoginResponse.class, callback);
    }

    // 手机登录
    @Override
    public void mobileLogin(Context mContext, String userName, String pwd, String verifyCode, DataCallback callback) {
        RequestParams params = createCommonRequest();
        // Same device fields as register(), but with reg_type 2 and the verification code under
        // the key verity.
        params.put("reg_type", "2"); //注册方式:1普通注册，2手机注册，3 qq 注册,4微信注册,5微博新浪注册,6微博腾讯注册(参见"账号注册方式表")
        params.put("device_type", "2");//2位int	设备类型（2 - Android；3 - IOS；4 - windowsphone) 类型参考表
        params.put("device_id", DevicesUtil.getIMEI(mContext));
        params.put("device_name", DevicesUtil.getPhoneModel());
        params.put("device_version", DevicesUtil.getSysVersion());
        params.put("uuid", Md5Util.getMD5(DevicesUtil.getPUID() + DevicesUtil.getOwnerUUID()));
        params.put("channel_id", GameParams.GAME_CHANNEL_ID);
        params.put("username", userName);//passport	string(50)	手机号
        params.put("password", pwd);//string(50)	密码
        params.put("verity", verifyCode);//登录验证码
        params.put("sign", getSign(params));

        JHttpClient.post(mContext, GlobalConstance.PHONE_LOGIN, params, LoginResponse.class, callback);
    }

    /**
     * 支付
     *
     * @param mContext
     * @param payinfo
     */
    @Override
    public void pay(Context mContext, PayInfo payinfo) {
        // A null PayInfo only writes a debug log; no dialog opens and nothing is reported back.
        if (payinfo == null) {
            CWLog.d("payinfo is null");
        } else {
            try {

                // package_name is read again from the package.json asset here rather than taken
                // from GameParams.
                String data = DevicesUtil.getJson("package.json", mContext);
                String package_name = new JSONObject(data).getString("package_name");

                String package_version = GameParams.GAME_PACKAGE_VERSION;// 包版本号
                String uid = mUserManager.getCurrentUser().getUid();// 用户id
                RequestParams params = createCommonRequest();
                params.put("uid", uid);//int		当前登录用户的ID
                params.put("game_id", GameParams.GAME_ID);//int	游戏ID（CW后台分配）
                params.put("package_name", package_name);//int	包id（CW后台分配）
                params.put("package_version", package_version);//int		包版本id（CW后台分配）
                params.put("server_id", payinfo.getServer_id());//int			游戏服务器ID
                params.put("role_id", payinfo.getRole_id());//int	游戏角色ID
                params.put("role_name", payinfo.getRole_name());//否	string(30)		游戏角色名称
                params.put("role_level", payinfo.getRole_level());//int	否	游戏角色等级
                params.put("cp_order_num", payinfo.getCp_order_num());//是	string(64)	游戏订单编号(唯一)
                params.put("total_fee", payinfo.getTotal_fee());//int		充值金额总数(分)
                params.put("ext", payinfo.getExt());//否	string(255)	cp透传字段
                // appstore_id is sent only when the PayInfo carries a non-empty value, so the key
                // is absent otherwise.
                if (!TextUtils.isEmpty(payinfo.getAppstore_id())) {
                    params.put("appstore_id", payinfo.getAppstore_id());//int 否 苹果商店商品ID
                }
                // The built parameters carry no sign; PayDialog receives them as they are and
                // decides how the order is submitted.
                PayDialog dialog = new PayDialog(mContext, params);
                dialog.show();

            } catch (JSONException e) {
            }
        }
    }

    /**
     * 角色数据提交
     *
     * @param mContext
     * @param mRoleData
     */
    @Override
    public void submitRoleData(Context mContext, SubmitRoleData mRoleData) {
        // Uses the current user's uid, not one passed in, so it expects a logged-in user.
        RequestParams params = createCommonRequest();       //参数
        params.put("uid", mUserManager.getCurrentUser().getUid());//int		当前登录用户的ID
        params.put("server_id", mRoleData.getServer_id());//int		游戏服ID
        params.put("server_name", mRoleData.getServer_name());//int	游戏服名称
        params.put("role_id", mRoleData.getRole_id());//int		游戏角色ID
        params.put("role_name", mRoleData.getRole_name());//否	string(30)	游戏角色名称
        params.put("role_level", mRoleData.getRole_level());//否	int		游戏角色等级
        params.put("update_time", mRoleData.getUpdate_time());//是	int		游戏角色信息更新时间 （精确到秒）
        params.put("sign", getSign(params));

        // The response is only written to the log. Failures are ignored and the caller gets no
        // result, because this method takes no callback.
        JHttpClient.post(mContext, GlobalConstance.ENTER_DATA, params, String.class, new DataCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.e("TAG", "enterdata:" + response);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 找回密码
    @Override
    public void resetPwd(Context mContext, String userPhone, String newPwd, String verifyCode, DataCallback callback) {
        // Password reset needs no uid or token; the phone number and verification code identify
        // the account.
        RequestParams params = createCommonRequest();       //参数
        params.put("phone", userPhone);//用户手机号
        params.put("password", newPwd);//新密码
        params.put("verity", verifyCode);//验证码

        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.FIND_PASSWORD, params, BindPhoneNumberResponse.class, callback);
    }

    // 绑定手机
    @Override
    public void bindPhone(Context mContext, String uid, String token, String userPhone, String verifyCode, DataCallback callback) {
        // createUIDRequest() adds uid and token after the common fields, so they are covered by
        // the sign computed below.
        RequestParams params = createUIDRequest(uid, token);
        params.put("phone", userPhone);//用户手机号
        params.put("code", verifyCode);//验证码
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.BIND_PHONE, params, BindPhoneNumberResponse.class, callback);
    }

    // 修改密码
    @Override
    public void changePwd(Context mContext, String uid, String token, String oldPwd, String newPwd, DataCallback callback) {
        // Both old and new passwords are sent and signed.
        RequestParams params = createUIDRequest(uid, token);
        params.put("old_pwd", oldPwd);//原密码
        params.put("new_pwd", newPwd);//新密码
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.CHANGE_PWD, params, BindPhoneNumberResponse.class, callback);
    }

    // 绑定身份证
    @Override
    public void bindIDCard(Context mContext, String uid, String token, String name, String idCardNo, DataCallback callback) {
        // The name and ID number are signed together with the user's uid and token.
        RequestParams params = createUIDRequest(uid, token);
        params.put("name", name);//姓名
        params.put("id_no", idCardNo);//身份证号码
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.BIND_ID, params, BindPhoneNumberResponse.class, callback);
    }

    // 获取游戏礼包列表
    @Override
    public void getGiftList(Context mContext, String uid, String token, DataCallback callback) {
        RequestParams params = createUIDRequest(uid, token);
        // game_id is already put by createCommonRequest(); it is set again here with the same
        // GameParams value before signing.
        params.put("game_id", GameParams.GAME_ID);//游戏id
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.GET_GIFT_LIST, params, AccountGiftListResponse.class, callback);
    }

    // 获取已领取游戏礼包列表
    @Override
    public void getReceivedGiftList(Context mContext, String uid, String token, DataCallback callback) {
        // Same parameters as getGiftList(); only the endpoint and the response class differ.
        RequestParams params = createUIDRequest(uid, token);
        params.put("game_id", GameParams.GAME_ID);//游戏id
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.GET_RECEIVED_GIFT_LIST, params, AccountReceivedGiftListResponse.class, callback);
    }

    // 领取礼包
    @Override
    public void receiveGift(Context mContext, String uid, String token, String targetGiftId, DataCallback callback) {
        RequestParams params = createUIDRequest(uid, token);
        params.put("game_id", GameParams.GAME_ID);//游戏id
        // The gift id goes out under type_id, and the reply is parsed only as a BaseResponse.
        params.put("type_id", targetGiftId);//礼包id
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.RECEIVE_GIFT, params, BaseResponse.class, callback);
    }

    /**
     * 获取充值记录
     *
     * @param mContext 上下文
     * @param uid      用户uid
     * @param token    唯一标识符
     * @param page     页数
     * @param callback 回调接口
     */
    @Override
    public void getRechargeList(Context mContext, String uid, String token, int page, DataCallback callback) {
        // Posted without a sign field. page is put as an int, unlike type in getArticleList(),
        // which is turned into a String first.
        RequestParams params = createUIDRequest(uid, token);
        params.put("game_id", GameParams.GAME_ID);//游戏id
        params.put("page", page);//页数
        JHttpClient.post(mContext, GlobalConstance.RECHARGE_LIST, params, RechargeListResponse.class, callback);
    }

    // 获取文章列表
    @Override
    public void getArticleList(Context mContext, String uid, String token, int type, int page, DataCallback callback) {
        // Takes the content type and page number from the caller; like getRechargeList(), it adds
        // no sign.
        RequestParams params = createUIDRequest(uid, token);
        params.put("game_id", GameParams.GAME_ID);//游戏id
        params.put("type", String.valueOf(type));//文章类型
        params.put("page", page);//页数
        JHttpClient.post(mContext, GlobalConstance.ARTICLE_LIST, params, AccountNotifyListResponse.class, callback);
    }

    // 获取普通客服信息
    @Override
    public void getServiceData(Context mContext, DataCallback callback) {
        // Starts from a bare RequestParams instead of createCommonRequest(), so the request holds
        // only game_id and a sign computed over game_id alone.
        RequestParams params = new RequestParams();
        params.put("game_id", GameParams.GAME_ID);//游戏id
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.SERVICE_DATA, params, AccountServiceDataResponse.class, callback);
    }

    // 获取VIP客服信息
    @Override
    public void getVipServiceData(Context mContext, String uid, String token, DataCallback callback) {
        // Posted with uid, token and game_id but without a sign field.
        RequestParams params = createUIDRequest(uid, token);
        params.put("game_id", GameParams.GAME_ID);//游戏id
        JHttpClient.post(mContext, GlobalConstance.VIP_SERVICE_DATA, params, AccountServiceDataResponse.class, callback);
    }

    @Override
    public void sendLog(Context mContext, SubmitRequest submitRequest, DataCallback callback) {
        // Posts to the same endpoint as submitRoleData(), but takes the uid from the request
        // object and passes the server reply to the caller's callback.
        RequestParams params = createCommonRequest();       //参数
        params.put("uid", submitRequest.getUid());//int		当前登录用户的ID
        params.put("server_id", submitRequest.getServer_id());//int		游戏服ID
        params.put("server_name", submitRequest.getServer_name());//int	游戏服名称
        params.put("role_id", submitRequest.getRole_id());//int		游戏角色ID
        params.put("role_name", submitRequest.getRole_name());//否	string(30)	游戏角色名称
        params.put("role_level", submitRequest.getRole_level());//否	int		游戏角色等级
        params.put("update_time", submitRequest.getUpdate_time());//是	int		游戏角色信息更新时间 （精确到秒）
        params.put("sign", getSign(params));

        JHttpClient.post(mContext, GlobalConstance.ENTER_DATA, params, String.class, callback);
    }

    /**
     * 获取随机账号
     *
     * @param mContext
     * @param callback
     */
    @Override
    public void getRandomAccount(Context mContext, DataCallback callback) {
        // Sends only the common fields and their sign; the reply is handed back as a raw String
        // for the caller to parse.
        RequestParams params = createCommonRequest();
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.REGISTER_PASSWORD, params, String.class, callback);
    }

    /**
     * 登出
     *
     * @param mContext
     * @param callback
     */
    @Override
    public void logout(Context mContext, String uid, String token, DataCallback callback) {
        // Tells the server to end this uid and token pair; whatever local state changes follow is
        // up to the callback.
        RequestParams params = createUIDRequest(uid, token);
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.LOGOUT, params, BindPhoneNumberResponse.class, callback);
    }

    /**
     * 创建路由公共参数
     *
     * @return
     */
    private RequestParams createCommonRequest() {
        // Every value comes from GameParams, so a request built before init() succeeds carries
        // whatever those fields held then.
        RequestParams params = new RequestParams();
        // Keeps the first ten digits of the millisecond clock, which gives whole seconds while the
        // value has 13 digits. For example, 1712345678901 ms becomes "1712345678".
        String time = ("" + System.currentTimeMillis()).substring(0, 10);
        params.put("package_name", GameParams.GAME_PACKAGE_NAME);
        params.put("package_version", GameParams.GAME_PACKAGE_VERSION);
        params.put("channel_id", GameParams.GAME_CHANNEL_ID);
        params.put("sdk_version", GameParams.GAME_SDK_VERSION);
        params.put("game_id", GameParams.GAME_ID);
        params.put("time", time);
        return params;
    }

    /**
     * 创建带"uid","token"参数的请求
     *
     * @return
     */
    private RequestParams createUIDRequest(String uid, String token) {
        // Common fields first, then uid and token, so callers can keep adding fields before they
        // sign.
        RequestParams params = createCommonRequest();
        params.put("uid", uid);//用户ID
        params.put("token", token);//用户唯一标识
        return params;
    }

    /**
     * 获取签名sign
     *
     * @return
     */
    private String getSign(RequestParams signRequest) {
        // Rebuilds name/value pairs from the string form of the parameters. Splitting on "&" and
        // then "=" means "a=1&b=" gives (a,"1") and (b,""). A value that itself contains "=" keeps
        // only the text before its second "=".
        ArrayList<NameValuePair> listData = new ArrayList<NameValuePair>();
        String[] split = signRequest.toString().split("&");
        for (String item : split) {
            String[] keyAndValue = item.split("=");
            listData.add(new BasicNameValuePair(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : ""));
        }
        // The game key is placed in front of the sorted pairs before hashing, so the sign depends
        // on both the key and every field added so far.
        return Md5Util.getMD5(GameParams.GAME_KEY + SignUtil.sort(listData));
    }

    /**
     * 查看用户是否激活
     */
    public void checkActive(final Context context) {
        // One activation file per game id, under a fixed folder on external storage.
        String savePath = DevicesUtil.getSDCardPath() + "/ZALVALIA/" + GameParams.GAME_ID + "/";
        String savePathFile = savePath + "active.json";

        File pathFile = new File(savePath);
        File file = new File(savePathFile);
        try {
            // Creates the folder and an empty file on first run. Failures here are only printed,
            // and the read below then yields whatever FileUtil returns for a missing file.
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String activeString = FileUtil.readString(savePathFile, "utf-8");
        // An empty or new file means no activation has been recorded yet.
        if (TextUtils.isEmpty(activeString)) {
            deviceActive(context);
        } else {
            try {
                JSONObject activeJson = new JSONObject(activeString);
                // getBoolean throws when this game's key is missing, which lands in the catch and
                // activates just like a false value. Only a stored true skips the request.
                boolean isActive = activeJson.getBoolean(GameParams.GAME_ID);
                if (!isActive) {
                    deviceActive(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                deviceActive(context);
            }
        }
    }


    /**
     * 设备激活
     *
     * @param mContext
     */
    public void deviceActive(final Context mContext) {
        // Sends the same device details as register(). Unlike that request, no account fields are
        // added.
        RequestParams params = createCommonRequest();
        params.put("device_type", "2");
        params.put("device_id", DevicesUtil.getIMEI(mContext));
        params.put("device_name", DevicesUtil.getPhoneModel());
        params.put("device_version", DevicesUtil.getSysVersion());
        params.put("uuid", Md5Util.getMD5(DevicesUtil.getPUID() + DevicesUtil.getOwnerUUID()));
        params.put("channel_id", GameParams.GAME_CHANNEL_ID);
        params.put("sdk_version", GameParams.GAME_SDK_VERSION);//Sdk版本号
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.DATA_ACTIVE, params, String.class, new DataCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {

                // The flag is written only on HTTP 200; any other status, or a failure, leaves the
                // file unchanged, so the next checkActive() sends the request again.
                if (statusCode == 200) {
                    String filePath = DevicesUtil.getSDCardPath() + "/ZALVALIA/" + GameParams.GAME_ID + "/active.json";
                    try {
                        // The file is re-read so entries for other game ids are kept. Only this
                        // game's key is set to true before the whole object is written back.
                        String readString = FileUtil.readString(filePath, "utf-8");
                        JSONObject activeJson = new JSONObject();
                        if (!TextUtils.isEmpty(readString)) {
                            activeJson = new JSONObject(readString);
                        }
                        activeJson.put(GameParams.GAME_ID, true);
                        FileUtil.writeString(filePath, activeJson.toString(), "utf-8");
                    } catch (JSONException e) {
                        // When the file holds invalid JSON, nothing is written and activation will
                        // be retried on the next check.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
