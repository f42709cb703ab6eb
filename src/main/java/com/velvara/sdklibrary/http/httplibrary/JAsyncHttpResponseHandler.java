/*
 * Adapts the async HTTP library's byte-level callbacks to a DataCallback. Start and finish pass
 * straight through. A success body is decoded as UTF-8 and run through the BaseParser. Library
 * failures and parse failures both reach the callback's onFailure with the decoded body.
 */
package com.velvara.sdklibrary.http.httplibrary;

import com.velvara.sdklibrary.http.parserinterface.BaseParser;
import com.velvara.sdklibrary.http.work.DataCallback;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * 把响应正文交给 BaseParser 解析，再把结果交给 DataCallback
 */
public class JAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {
    private BaseParser<T> mParser;
    private DataCallback<T> mCallback;

    public JAsyncHttpResponseHandler(BaseParser<T> parser, DataCallback<T> callback) {
        this.mParser = parser;
        this.mCallback = callback;
    }

    @Override
    public void onStart() {
        mCallback.onStart();
    }

    @Override
    public void onFinish() {
        mCallback.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = toString(responseBody);
        T result;
        try {
            result = mParser.parse(body);
        } catch (Exception e) {
            // 正文无法解析成目标类型
            mCallback.onFailure(statusCode, headers, body, e);
            return;
        }
        // Sits outside the try, so an exception thrown by the callback's own onSuccess is not
        // reported as a parse failure.
        mCallback.onSuccess(statusCode, headers, result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A null error stays null and an Exception passes through unchanged; any other Throwable,
        // such as an Error, is wrapped so it fits the callback's Exception parameter, with the
        // original kept as the cause.
        Exception exception = error == null || error instanceof Exception ? (Exception) error : new Exception(error);
        mCallback.onFailure(statusCode, headers, toString(responseBody), exception);
    }

    private static String toString(byte[] body) {
        // A null body stays null instead of becoming the text "null".
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
