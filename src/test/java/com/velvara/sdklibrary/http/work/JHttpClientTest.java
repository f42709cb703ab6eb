/*
 * Covers JHttpClient.post's two failure paths through a DataCallback that records each outcome as
 * a string. With a server that can't be reached, the failure arrives asynchronously as status 0
 * with a java.net exception. With no active network, the call toasts and fails before any request
 * is sent.
 */
package com.velvara.sdklibrary.http.work;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velvara.sdklibrary.SdkTestCase;
import com.velvara.sdklibrary.http.httplibrary.RequestParams;
import com.velvara.sdklibrary.http.response.BaseResponse;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JHttpClientTest extends SdkTestCase {
    private final List<String> calls = new ArrayList<>();

    /**
     * Records "success", or "failure <status> <exception>" for a failure, so tests compare a
     * single string.
     */
    private void post(String url) {
        JHttpClient.post(app, url, new RequestParams(), BaseResponse.class, new DataCallback<BaseResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResponse response) {
                calls.add("success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception error) {
                calls.add("failure " + statusCode + " " + error);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Test
    public void anUnreachableServerEndsInOnFailure() throws Exception {
        int closedPort;
        // Binding to port 0 takes a free port, and closing the socket leaves it with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        post("http://127.0.0.1:" + closedPort + "/?ct=user&ac=login");
        waitFor(() -> !calls.isEmpty());
        // A refused connection gives status 0 and an exception from java.net.
        assertTrue(calls.get(0), calls.get(0).startsWith("failure 0 java.net."));
    }

    @Test
    public void withoutNetworkItToastsAndFails() {
        // With no active NetworkInfo, the client decides the network is down.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        post(SERVER.url() + "?ct=user&ac=login");
        // The toast and the failure are already recorded with no waitFor, so this path finishes
        // synchronously with status 0 and a null exception.
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("failure 0 null"), calls);
    }
}
