package com.velvara.sdklibrary.http.work;

import org.apache.http.Header;

/**
 * 与{@link com.velvara.sdklibrary.http.httplibrary.JAsyncHttpResponseHandler}、{@link com.velvara.sdklibrary.http.httplibrary.AsyncHttpResponseHandler} 结合使用
 * 与 {@link JHttpClient#post(android.content.Context, String, com.velvara.sdklibrary.http.httplibrary.RequestParams, com.velvara.sdklibrary.http.parserinterface.BaseParser, DataCallback)}
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface DataCallback<T> {


    /**
     * 成功回调
     *
     * @param statusCode 响应码
     * @param headers    响应头
     * @param response   用来解析的对象
     */
    void onSuccess(int statusCode, Header[] headers, T response);


    /**
     * 失败回调
     */
    void onFailure(int statusCode, Header[] headers, String responseString, Exception error);

    // Called last. When there is no network, JHttpClient calls this right after onFailure and
    // never calls onStart.
    void onStart();

    void onFinish();
}
