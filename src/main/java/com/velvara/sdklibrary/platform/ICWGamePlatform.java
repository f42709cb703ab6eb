package com.velvara.sdklibrary.platform;

import android.content.Context;

import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.entity.InitInfo;
import com.velvara.sdklibrary.entity.pay.PayInfo;
import com.velvara.sdklibrary.entity.request.SubmitRequest;
import com.velvara.sdklibrary.entity.role.SubmitRoleData;
import com.velvara.sdklibrary.http.work.DataCallback;

/**
 * Server operations of the SDK. Most report only through the DataCallback they are given; pay and
 * submitRoleData take no callback, so callers get no result from them through this interface.
 */
interface ICWGamePlatform {

    /**
     * 是否初始化
     */
    public Boolean isInit();

    /**
     * 初始化
     */
    public void init(final Context context, final SDKSimpleCallBack<InitInfo> callBack);

    /**
     * 登录
     *
     * @param mContext
     * @param userName
     * @param pwd
     * @param callback
     */
    void login(Context mContext, String userName, String pwd, DataCallback callback);

    /**
     * 自动登录
     *
     * @param mContext
     * @param uid
     * @param token
     * @param callback
     */
    void autoLogin(Context mContext, String uid, String token, DataCallback callback);

    /**
     * 获取验证码
     *
     *
     * @param mContext
     * @param userPhone
     * @param callback
     */
    void getVerifyCode(Context mContext, int type, String userPhone, DataCallback callback);

    /**
     * 注册
     *
     * @param mContext
     * @param userName
     * @param pwd
     * @param callback
     */
    void register(Context mContext, String userName, String pwd, DataCallback callback);

    /**
     * 手机登录
     *
     * @param mContext
     * @param phone
     * @param pwd
     * @param callback
     */
    void mobileLogin(Context mContext, String phone, String pwd, String code, DataCallback callback);

    /**
     * 支付
     *
     * @param mContext
     * @param payinfo
     */
    void pay(Context mContext, PayInfo payinfo);

    /**
     * 角色数据提交
     *
     * @param mContext
     * @param mRoleData
     */
    void submitRoleData(Context mContext, SubmitRoleData mRoleData);

    //找回密码
    void resetPwd(Context mContext,String userPhone, String newPwd, String verifyCode, DataCallback callback);
    //绑定手机
    void bindPhone(Context mContext, String uid, String token, String userPhone, String verifyCode, DataCallback callback);
    //修改密码
    void changePwd(Context mContext, String uid, String token, String oldPwd, String newPwd, DataCallback callback);

    //绑定身份证
    void bindIDCard(Context mContext, String uid, String token, String name, String idCardNo, DataCallback callback);

    //获取礼包列表
    void getGiftList(Context mContext, String uid, String token, DataCallback callback);

    //获取已领取礼包列表
    void getReceivedGiftList(Context mContext, String uid, String token, DataCallback callback);

    //领取礼包
    void receiveGift(Context mContext, String uid, String token, String targetGiftId, DataCallback callback);

    /**
     * 获取充值记录
     * @param mContext 上下文
     * @param uid 用户uid
     * @param token 唯一标识符
     * @param page 页数
     * @param callback 回调接口
     */
    void getRechargeList(Context mContext, String uid, String token, int page, DataCallback callback);

    // 获取文章列表接口
    void getArticleList(Context mContext, String uid, String token, int contentType, int currentPage, DataCallback callback);

    // 获取普通客服信息
    void getServiceData(Context mContext, DataCallback callback);

    // 获取VIP客服信息
    void getVipServiceData(Context mContext, String uid, String token, DataCallback callback);

    /**
     * Sends the same role fields as submitRoleData to the same endpoint, but takes the uid from
     * the SubmitRequest instead of the current user and reports to the caller's callback.
     */
    void sendLog(Context mContext, SubmitRequest submitRequest, DataCallback callback);

    /**
     * 获取随机账号
     * @param mContext
     * @param callback
     */
    void getRandomAccount(Context mContext, DataCallback callback);

    /**
     * Only sends uid and token to the server; the locally stored current user is not touched here.
     */
    void logout(Context mContext, String uid, String token, DataCallback callback);


}
