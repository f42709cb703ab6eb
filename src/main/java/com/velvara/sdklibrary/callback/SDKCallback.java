package com.velvara.sdklibrary.callback;

import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.entity.InitInfo;

/**
 * 游戏接收SDK结果的回调，由游戏实现，通过 ZalvaLiaSDK.init 传入
 */
public interface SDKCallback {

    /**
     * 初始化结果
     */
    void onInit(boolean success, InitInfo info);

    /**
     * 登录结果（账号登录、注册、手机登录）
     */
    void onLogin(boolean success, String uid, String code);

    /**
     * 注销结果
     */
    void onLogout(boolean success);

    /**
     * 错误信息
     */
    void onFailed(ErrorEntity.ERROR_TYPE type, String msg);
}
