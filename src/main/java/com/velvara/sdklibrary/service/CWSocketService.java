/*
 * Keeps a line-based JSON connection open to a host and port taken from the starting intent. An
 * InitThread opens the socket, a ReadThread reads the server's lines, and the service logs in with
 * the current user's uid and token. The server's ping, notice and login replies drive heartbeats,
 * notifications and a device-info upload. A 30-second handler check reconnects when no ping has
 * been answered within the window. The read loop also reconnects on any unexpected disconnect. A
 * logout event releases the read thread, which closes the socket and cancels the pending check.
 */
package com.velvara.sdklibrary.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvara.sdklibrary.GameParams;
import com.velvara.sdklibrary.callback.SDKEventCallBack;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.util.DevicesUtil;
import com.velvara.sdklibrary.util.Md5Util;
import com.velvara.sdklibrary.util.ROMUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class CWSocketService extends IntentService {
    private String TAG = "CWSocketService";
    private UserData mCurrentUser;
    /**
     * The live socket that sendMsg writes to; each successful startSocket replaces it.
     */
    private WeakReference<Socket> mSocket;
    private ReadThread mReadThread;
    private String host;
    private int port;
    /**
     * Time of the last reply to a server ping, or 0 before any. The heartbeat check measures the
     * 30-second window from this value.
     */
    private long sendTime = 0L;
    private Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a ping answered at t=10s and a check at t=30s gives 20s, which is under
            // 30s, so the check is only rescheduled. With no ping ever answered, sendTime is 0,
            // the difference is huge, and the connection is rebuilt.
            if (System.currentTimeMillis() - sendTime >= 30000L) {
                if (mReadThread != null) {
                    // Closes the old socket and removes pending checks before the new InitThread
                    // connects and posts a fresh check.
                    mReadThread.release();
                }
                new InitThread().start();
                // InitThread schedules the next check itself
                return;
            }
            // The handler was created when the service was constructed, so the check runs on that
            // thread's looper.
            mHeartHandler.postDelayed(mHeartRunnable, 30000L);
        }
    };
    private SDKEventManager mEventManager = SDKEventManager.instance();
    private Handler mHeartHandler = new Handler();

    public CWSocketService() {
        super("cwService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            // Expects "host:port". For example, "name:8080" gives host "name" and port 8080. A
            // value without a colon makes ipAndPort[1] throw.
            String[] ipAndPort = intent.getStringExtra("targetHostAndPort").split(":");
            host = ipAndPort[0];
            port = Integer.parseInt(ipAndPort[1]);
            // The user is captured once per intent, and login() reads uid and token from this
            // snapshot.
            mCurrentUser = UserDataManager.instance(this).getCurrentUser();

            // The listener is keyed by simple class name. On logout, only the read thread is
            // released, so the socket closes and no reconnect check stays scheduled.
            mEventManager.addEventListener(this.getClass().getSimpleName(), new SDKEventCallBack() {
                @Override
                public void distribute(SDKEvent event) {
                    String type = event.getmEventType();
                    switch (type) {
                        case SDKEvent.EventType.EVENT_LOGOUT:
                            if (mReadThread != null) {
                                mReadThread.release();
                            }
                            break;
                    }
                }
            });
            // Connecting happens on its own thread.
            new InitThread().start();
        }
    }

    public void startSocket(final String host, int port) {
        // With an empty host or a zero port nothing is opened. The check already posted by
        // InitThread will still fire.
        if (TextUtils.isEmpty(host) || port == 0) {
            return;
        }

        try {
            // Any connect failure, and any exception from login such as a null current user, lands
            // in the catch below and is only logged. The check posted earlier retries after 30s.
            Socket socket = new Socket(host, port);
            mSocket = new WeakReference<>(socket);
            mReadThread = new ReadThread(socket);
            mReadThread.start();
            // The read thread is started before login so that the server's login reply is read.
            login();
        } catch (Exception e) {
            CWLog.e(TAG, e.toString());
        }
    }

    /**
     * 登录服务器
     */
    public void login() {
        JSONObject loginRequest = new JSONObject(),
                loginDataRequest = new JSONObject();
        try {
            loginRequest.put("type", "login");
            loginDataRequest.put("uid", mCurrentUser.getUid());
            loginDataRequest.put("token", mCurrentUser.getToken());
            loginRequest.put("data", loginDataRequest);
            sendMsg(loginRequest.toString());
        } catch (JSONException e) {
        }

    }

    /**
     * 发送消息
     *
     * @param msg 消息
     * @return 是或否
     */
    public boolean sendMsg(final String msg) {
        boolean isSendSuccess = false;
        // Returns false when nothing was connected or the weak reference was cleared.
        if (mSocket == null || mSocket.get() == null) {
            return false;
        }
        Socket soc = mSocket.get();
        if (!soc.isClosed() && !soc.isOutputShutdown()) {
            // The write happens on a separate thread, so true only means the socket looked open.
            // Write failures are only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OutputStream os;
                    try {
                        os = soc.getOutputStream();
                        // Each message ends with CRLF, which matches the server side splitting on
                        // lines the way ReadThread's readLine does.
                        String message = msg + "\r\n";
                        os.write(message.getBytes());
                        os.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            isSendSuccess = true;
        }
        return isSendSuccess;
    }

    /**
     * 释放上一个链接
     */
    private void releaseLastSocket(WeakReference<Socket> socketRef) {
        if (socketRef != null) {
            try {
                Socket sk = socketRef.get();
                // Only an open socket is closed. The callbacks are then removed whether or not it
                // was open.
                if (sk != null && !sk.isClosed()) {
                    sk.close();
                }
                //不释放的话会一直执行
                if (mHeartHandler != null) {
                    mHeartHandler.removeCallbacks(mHeartRunnable);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送心跳
     */
    private void sendHeartBeat() {
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("type", "ping");
            sendMsg(responseJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The time is recorded even when sendMsg returned false, so the next check still counts
        // this ping as answered.
        sendTime = System.currentTimeMillis();
    }

    /**
     * 上传设备相关信息
     */
    private void sendDeviceMsg() {
        JSONObject responseJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("channel_id", GameParams.GAME_CHANNEL_ID);
            dataJson.put("game_id", GameParams.GAME_ID);
            dataJson.put("package_name", GameParams.GAME_PACKAGE_NAME);
            dataJson.put("package_version", GameParams.GAME_PACKAGE_VERSION);
            dataJson.put("sdk_version", GameParams.GAME_SDK_VERSION);
            dataJson.put("device_id", DevicesUtil.getIMEI(CWSocketService.this));
            // The uuid is the MD5 of the two device ids joined end to end.
            dataJson.put("uuid", Md5Util.getMD5(DevicesUtil.getPUID() + DevicesUtil.getOwnerUUID()));
            dataJson.put("os", "android");
            dataJson.put("os_versions", DevicesUtil.getSysVersion());
            dataJson.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
            dataJson.put("resolution", DevicesUtil.getDisplay(CWSocketService.this));
            dataJson.put("producer", Build.MANUFACTURER);
            dataJson.put("device_type", DevicesUtil.getPhoneModel());
            dataJson.put("isp", DevicesUtil.phoneCarrierName(CWSocketService.this));
            dataJson.put("network_type", DevicesUtil.getNetworkType(CWSocketService.this));


            responseJson.put("type", "data");
            responseJson.put("data", dataJson);
            sendMsg(responseJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化连接服务器
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The check is posted before connecting so that a failed connect is retried after 30s.
            mHeartHandler.postDelayed(mHeartRunnable, 30000L);
            startSocket(host, port);
        }
    }

    private class ReadThread extends Thread {
        private WeakReference<Socket> mWeakSocket;
        /**
         * Cleared by release(). It tells a deliberate release apart from the server ending the
         * stream.
         */
        private boolean isStart = true;

        public ReadThread(Socket socket) {
            this.mWeakSocket = new WeakReference<>(socket);
        }

        public void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @Override
        public void run() {
            super.run();
            // The weak reference may already be cleared. In that case the thread simply ends
            // without reconnecting.
            Socket socket = mWeakSocket.get();
            if (null != socket) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    // The loop stops on close, on input shutdown, on release, or when readLine
                    // returns null at end of stream.
                    while (!socket.isClosed() && !socket.isInputShutdown() && isStart && ((line = reader.readLine()) != null)) {
                        String message = line.trim();
                        if (message.length() > 0) {
                            CWLog.e(TAG, message);
                            try {
                                JSONObject responseMessage = new JSONObject(message);
                                String type = responseMessage.optString("type");
                                // Unknown types and "data" are ignored. A ping is answered and
                                // stamps sendTime.
                                switch (type) {
                                    case "data":
                                        break;
                                    case "ping"://心跳
                                        sendHeartBeat();
                                        break;
                                    case "notice"://消息推送
                                        ZalvaLiaPlatform.instance(CWSocketService.this).showNotify(responseMessage.optString("data"));
                                        break;
                                    case "login"://登陆后推送设备信息
                                        // Only code 1 triggers the device-info upload. A missing
                                        // code reads as 0.
                                        int code = responseMessage.optInt("code");
                                        if (code == 1) {
                                            sendDeviceMsg();
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                CWLog.e(TAG, e.toString());
                            }
                        }
                    }
                    // The loop ended while still started, which means the stream ended or the
                    // socket closed without a release.
                    if (isStart) {//服务器关闭了连接，同样释放并重连
                        release();
                        new InitThread().start();
                    }
                } catch (Exception e) {
                    CWLog.e(TAG, e.toString());
                    release();
                    // A local close makes readLine throw with this message, so a released
                    // connection is not reopened. Any other error reconnects.
                    if (!TextUtils.equals(e.getMessage(), "Socket closed")) {//被动断开需要重连
                        new InitThread().start();
                    }
                }
            }
        }
    }
}
