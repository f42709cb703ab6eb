package com.velvara.sdklibrary.http.httplibrary;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;

/**
 * 异步 HTTP 客户端：请求在后台线程经 HttpURLConnection 发出，
 * 结果按 onStart、onSuccess/onFailure、onFinish 的顺序投递到主线程
 */
public class AsyncHttpClient {
    private static final int TIMEOUT = 10 * 1000;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncHttpClient");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private CookieStore mCookieStore;

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        byte[] body = params == null ? new byte[0] : params.getParamString().getBytes(StandardCharsets.UTF_8);
        send("POST", url, body, responseHandler);
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        send("GET", getUrlWithQueryString(true, url, params), null, responseHandler);
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.mCookieStore = cookieStore;
    }

    public void addHeader(String header, String value) {
        mHeaders.put(header, value);
    }

    /**
     * 把 URL 编码后的参数接到 url 后面
     */
    public static String getUrlWithQueryString(boolean shouldEncode, String url, RequestParams params) {
        if (url == null || params == null) {
            return url;
        }
        String query = params.getParamString();
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private void send(final String method, final String url, final byte[] body,
                      final AsyncHttpResponseHandler handler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Map<String, String> headers = new LinkedHashMap<>(mHeaders);
        mainHandler.post(handler::onStart);
        mExecutor.execute(() -> {
            int status = 0;
            Header[] responseHeaders = null;
            byte[] responseBody = null;
            Throwable error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod(method);
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    addCookies(connection);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    status = connection.getResponseCode();
                    responseHeaders = readHeaders(connection);
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    responseBody = readAll(in);
                } finally {
                    connection.disconnect();
                }
                if (status < 200 || status >= 300) {
                    error = new IOException("HTTP " + status);
                }
            } catch (Exception e) {
                error = e;
            }
            final int statusCode = status;
            final Header[] resultHeaders = responseHeaders;
            final byte[] resultBody = responseBody;
            final Throwable resultError = error;
            mainHandler.post(() -> {
                if (resultError == null) {
                    handler.onSuccess(statusCode, resultHeaders, resultBody);
                } else {
                    handler.onFailure(statusCode, resultHeaders, resultBody, resultError);
                }
            });
            mainHandler.post(handler::onFinish);
        });
    }

    private void addCookies(HttpURLConnection connection) {
        if (mCookieStore == null) {
            return;
        }
        String host = connection.getURL().getHost();
        StringBuilder value = new StringBuilder();
        for (Cookie cookie : mCookieStore.getCookies()) {
            if (cookie.getDomain() == null || HttpCookie.domainMatches(cookie.getDomain(), host)
                    || cookie.getDomain().equalsIgnoreCase(host)) {
                value.append(value.length() > 0 ? "; " : "").append(cookie.getName()).append("=").append(cookie.getValue());
            }
        }
        if (value.length() > 0) {
            connection.setRequestProperty("Cookie", value.toString());
        }
    }

    private Header[] readHeaders(HttpURLConnection connection) {
        List<Header> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;// 状态行
            }
            for (String value : entry.getValue()) {
                result.add(new BasicHeader(entry.getKey(), value));
                if (mCookieStore != null && "Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                    for (HttpCookie httpCookie : HttpCookie.parse(value)) {
                        BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
                        cookie.setDomain(httpCookie.getDomain() != null ? httpCookie.getDomain() : connection.getURL().getHost());
                        cookie.setPath(httpCookie.getPath());
                        mCookieStore.addCookie(cookie);
                    }
                }
            }
        }
        return result.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        }
    }
}
