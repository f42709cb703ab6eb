/*
 * Static facade over one shared AsyncHttpClient that sends GET and POST requests and hands
 * responses through a parser to a typed DataCallback. Every Context overload funnels into
 * getServerData, which rejects a null parser, stops early when the device is offline, and
 * otherwise wraps the parser and callback in a JAsyncHttpResponseHandler before calling the raw
 * get or post. Cookie stores and headers set here live on the shared client, so they apply to
 * every later request made through this class.
 */
package com.velvara.sdklibrary.http.work;

import android.content.Context;
import android.widget.Toast;

import com.velvara.sdklibrary.http.httplibrary.AsyncHttpClient;
import com.velvara.sdklibrary.http.httplibrary.AsyncHttpResponseHandler;
import com.velvara.sdklibrary.http.httplibrary.JAsyncHttpResponseHandler;
import com.velvara.sdklibrary.http.httplibrary.RequestParams;
import com.velvara.sdklibrary.http.parserinterface.BaseParser;
import com.velvara.sdklibrary.http.utils.NetWorkUtil;

import org.apache.http.client.CookieStore;

/**
 * 用于处理网络请求生成
 * 实际代理类为{@link AsyncHttpClient}
 * 与{@link BaseParser} 一起使用
 */
public class JHttpClient {
    public static final Long NOT_EXPIRED = Long.MAX_VALUE;

    /**
     * One client is shared by every static method, so setCookieStore and addHeader change it for
     * all callers from then on.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    /**
     * getServerData compares against these with equals to pick the method, and every public
     * overload passes one of them.
     */
    public static final String POST = "post";
    public static final String GET = "get";

    public static void post(String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        mAsyncHttpClient.post(url, params, responseHandler);
    }

    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        mAsyncHttpClient.get(url, params, responseHandler);
    }

    public static void setCookieStore(CookieStore cookieStore) {
        mAsyncHttpClient.setCookieStore(cookieStore);
    }

    public static void addHeader(String header, String value) {
        mAsyncHttpClient.addHeader(header, value);
    }

    /**
     * Calls the library's static URL builder with true as its first argument; the shared client
     * instance is not used.
     */
    public static String getUrlWithQueryString(String url, RequestParams params) {
        return AsyncHttpClient.getUrlWithQueryString(true, url, params);
    }

    private static <T> void getServerData(Context context, String url, RequestParams params,
                                          BaseParser<T> baseParser, String request,
                                          DataCallback<T> dataCallback) {

        // Checked before the network test, so a missing parser fails even when the device is
        // offline.
        if (baseParser == null) {
            throw new RuntimeException("BaseParse equals to null ,Please send a data parser");
        }
        // When offline, the user sees a toast and the callback gets onFailure with status 0, null
        // headers and a null exception, then onFinish; onStart is not called and no request is
        // sent.
        if (!NetWorkUtil.isConnected(context)) {
            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
            dataCallback.onFailure(0, null, "网络不可用", null);
            dataCallback.onFinish();
        } else if (request != null && request.equals(GET)) {
            get(url, params, new JAsyncHttpResponseHandler(baseParser, dataCallback));
        } else if (request != null && request.equals(POST)) {
            post(url, params, new JAsyncHttpResponseHandler(baseParser, dataCallback));
        }
    }

    public static <T> void post(Context context, String url, RequestParams params,
                                BaseParser<T> baseParser, DataCallback<T> dataCallback) {
        getServerData(context, url, params, baseParser, POST, dataCallback);
    }

    public static <T> void get(Context context, String url, RequestParams params,
                               BaseParser<T> baseParser, DataCallback<T> dataCallback) {
        getServerData(context, url, params, baseParser, GET, dataCallback);
    }

    public static <T> void post(Context context, String url, RequestParams params,
                                Class<T> clazz, DataCallback<T> dataCallback) {
        // The Class overloads build a FastJsonParser for the target type, so callers that need no
        // custom parsing pass only the class.
        getServerData(context, url, params, new FastJsonParser<T>(clazz), POST, dataCallback);
    }

    public static <T> void get(Context context, String url, RequestParams params,
                               Class<T> clazz, DataCallback<T> dataCallback) {
        getServerData(context, url, params, new FastJsonParser<T>(clazz), GET, dataCallback);
    }

}
