package com.velvara.sdklibrary;

import android.app.Activity;

import com.velvara.sdklibrary.param.SDKParams;

/**
 * @Description ISDK
 */

public interface ISDK {

    /**
     * Generic entry point taking only params; the specific methods below cover each operation.
     */
    void execute(Activity context , SDKParams params);

    /**
     * sdk初始化
     * @param context
     * @param params
     */
    void init(Activity context , SDKParams params);

    /**
     *  sdk登录
     *  @param context
     *  @param params
     */
    void login(Activity context , SDKParams params);

    /**
     * 获取sid
     * @return
     */
    String getSid();

    /**
     * sdk注册
     * @param context
     * @param params
     */
    void register(Activity context , SDKParams params);

    /**
     * 支付
     * @param context
     * @param params
     */
    void pay(Activity context , SDKParams params);

    /**
     * 退出游戏
     * @param context
     * @param params
     */
    void exit(Activity context , SDKParams params);

    /**
     * 提交角色信息
     * @param context
     * @param params
     */
    void submitRoleData(Activity context , SDKParams params);

    /**
     * 注销
     * @param context
     * @param params
     */
    void logout(Activity context, SDKParams params);
}
