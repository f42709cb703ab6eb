package com.velvara.sdklibrary.callback;

/**
 * 简单结果回调
 */
public interface SDKSimpleCallBack<T> {

    /**
     * 成功，data 可能为 null
     */
    void onSuccess(T data);

    /**
     * 失败原因
     */
    void onFailed(String reason);
}
