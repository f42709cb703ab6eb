package com.velvara.sdklibrary.http.httplibrary;

import org.apache.http.Header;

/**
 * AsyncHttpClient 的结果处理：onStart、onSuccess 或 onFailure、onFinish 依次在主线程调用
 */
public abstract class AsyncHttpResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    /**
     * 2xx 响应
     */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * 非 2xx 响应（statusCode 为响应码）或请求未完成（statusCode 为 0，responseBody 为 null）
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
