package com.velvara.sdklibrary;

import android.app.Application;
import android.content.Context;

/**
 * @Description 全局变量
 */

public class GlobalConstance {

    // 全局变量 获取
    public static Application application = null;
    /**
     * Both shared handles start null and nothing in this class assigns them.
     */
    public static Context context = null;

    // 支付URL（系统属性 sdk.pay.url 可替换）
    public static String BASE_PAY_URL = System.getProperty("sdk.pay.url", "https://pay.sdk.example/");
    // 服务器主URL（系统属性 sdk.base.url 可替换）
    public static String BASE_URL = System.getProperty("sdk.base.url", "https://api.sdk.example/");

    // 二次校验URL
    public static String BASE_CHECK_URL = "";
    // 微信或支付宝支付地址
    public static String PAY = BASE_PAY_URL + "?ct=pay&ac=preOrder";

    // 获取数据
    // 登录
    public static final String LOGIN = BASE_URL + "?ct=user&ac=login";
    // 自动登陆
    public static final String AUTO_LOGIN = BASE_URL + "?ct=user&ac=autoLogin";
    // 注册账号
    public static final String REGISTER = BASE_URL + "?ct=user&ac=reg";
    // 找回密码
    public static final String FIND_PASSWORD = BASE_URL + "?ct=user&ac=resetPwd";
    // 手机号注册登陆
    public static final String PHONE_LOGIN = BASE_URL + "?ct=user&ac=reg";
    // 验证码
    public static final String PHONE_LOGIN_CODE = BASE_URL + "?ct=user&ac=verity";

    // 绑定手机号
    public static final String BIND_PHONE = BASE_URL + "?ct=safe&ac=bind";
    // 绑定验证码
    public static final String BIND_PHONE_CODE = BASE_URL + "?ct=safe&ac=verity";
    // 修改密码
    public static final String CHANGE_PWD = BASE_URL + "?ct=safe&ac=modifyPwd";
    // 绑定身份证
    public static final String BIND_ID = BASE_URL + "?ct=safe&ac=realAuth";
    // 注销
    public static final String LOGOUT = BASE_URL + "?ct=safe&ac=quit";
    //获取礼包列表
    public static final String GET_GIFT_LIST = BASE_URL + "?ct=safe&ac=getGiftList";
    // 获取用户已领取礼包列表
    public static final String GET_RECEIVED_GIFT_LIST = BASE_URL + "?ct=safe&ac=getGiftUserList";
    // 用户领取礼包
    public static final String RECEIVE_GIFT = BASE_URL + "?ct=safe&ac=getGift";
    // 文章数据
    public static final String ARTICLE_LIST = BASE_URL + "?ct=safe&ac=article";
    // 客服页面
    public static final String VIP_SERVICE_DATA = BASE_URL + "?ct=safe&ac=service";
    // 客服页面
    public static final String SERVICE_DATA = BASE_URL + "?ct=user&ac=service";
    // 充值记录
    public static final String RECHARGE_LIST = BASE_URL + "?ct=safe&ac=payLog";

    // 数据激活
    public static String DATA_ACTIVE = BASE_URL + "?ct=user&ac=active";
    // 获取初始化参数
    public static String DATA_INIT = BASE_URL + "?ct=user&ac=init";
    // 注册时生成随机密码
    public static String REGISTER_PASSWORD = BASE_URL + "?ct=user&ac=rand";

    /**
     * Copies BASE_CHECK_URL's value at class load; assigning BASE_CHECK_URL afterwards does not
     * update it.
     */
    public static String LOGIN_CHECK = BASE_CHECK_URL;

    // 上传数据
    public static String ENTER_DATA = BASE_URL + "?ct=user&ac=role";

    /**
     * Mutable and not derived from BASE_URL, so it holds whatever value was last assigned to it.
     */
    public static String GAME_URL = "";// 传入游戏的url

}
