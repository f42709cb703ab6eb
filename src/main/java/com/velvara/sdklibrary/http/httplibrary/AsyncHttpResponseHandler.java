package com.velvara.sdklibrary.http.httplibrary;

/**
 * AsyncHttpClient 的结果处理：android-async-http 的 AsyncHttpResponseHandler
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
