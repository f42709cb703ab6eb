/*
 * Runs SDK initialisation: it gathers package and device details from the caller's config JSON,
 * signs them with the game key, posts them to the init endpoint and, on a good reply, either shows
 * an APK update dialog or finishes straight away. Two inner helpers build the request, one for H5
 * games and one for native games, and both pass it to sendInitRequest. For H5 games the game id
 * and URL are first taken from saved preferences, may be switched by the server's H5 section, and
 * are written back into the config JSON given to the success callback. Results reach the caller
 * through the callback passed to init.
 */
package com.velvara.sdklibrary.platform;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.sdklibrary.GlobalConstance;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.http.httplibrary.RequestParams;
import com.velvara.sdklibrary.http.response.InitResponse;
import com.velvara.sdklibrary.http.work.DataCallback;
import com.velvara.sdklibrary.http.work.JHttpClient;
import com.velvara.sdklibrary.util.CWLog;
import com.velvara.sdklibrary.util.DevicesUtil;
import com.velvara.sdklibrary.util.Md5Util;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;
import com.velvara.sdklibrary.util.SignUtil;
import com.velvara.sdklibrary.view.dialog.UpdateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InitHelper {

    private Context mContext;
    private SDKSimpleCallBack<JSONObject> mCallBack;
    /**
     * Each checkInitInfo call replaces only the module that matches isH5.
     */
    public H5Init mH5InitModule = null;
    public GameInit mGameInit = null;
    /**
     * gameUrl and gameId are shared by H5Init, checkH5data and createSuccessData: H5Init seeds
     * them, checkH5data may switch them, createSuccessData reports them.
     */
    private String gameUrl;
    private int gameId;
    /**
     * Download directory for update APKs, set in init and emptied when no update is needed.
     */
    private String updateFilePath;
    /**
     * Prefix for getSign, so it must be set before any request is signed.
     */
    private String gameKey;


    public void init(Context context, boolean isH5, JSONObject mInitData, SDKSimpleCallBack<JSONObject> mCallBack) {
        // Context and callback are stored before checkInitInfo because the request builders and
        // response handlers read these fields rather than their parameters.
        this.mContext = context;
        this.mCallBack = mCallBack;

        // The path ends with a slash so file names can be appended directly.
        updateFilePath = DevicesUtil.getFilePath(context, "/ZALVALIA/downloads/") + "/";

        checkInitInfo(isH5, context, mInitData);
    }


    private void showUpdateDialog(final Context mContext, final InitResponse.DataBean.UpdateBean data, final JSONObject mInitData, final boolean isH5) {
        // Dismissals are counted per SDK version, so a newer version starts again from zero.
        int cancelTimes = (int) SharedPreferenceUtil.getPreference(mContext, "cancelTimes" + data.getFull().getSdk_version(), 0);
        String updateApkName = "ZalvaLia" + data.getFull().getSdk_version() + ".apk";
        UpdateDialog dialog = new UpdateDialog(mContext, data.getFull(), updateFilePath, updateApkName, new UpdateDialog.OnForceStateCancelListener() {
            @Override
            public void onForce() {

            }

            @Override
            public void onNormal() {
                // A normal dismissal stores the count read above plus one and continues init as if
                // no update existed. For example, 2 becomes 3, and at the next start the dialog is
                // skipped unless the update type is 2.
                SharedPreferenceUtil.savePreference(mContext, "cancelTimes" + data.getFull().getSdk_version(), cancelTimes + 1);
                // The H5 switch runs before createSuccessData so that the reported id and URL are
                // the switched ones.
                if (isH5) {
                    checkH5data(mContext, data);
                }
                if (mCallBack != null) {
                    mCallBack.onSuccess(createSuccessData(isH5, mInitData));
                }
            }
        });
        dialog.show();
    }


    /**
     * GameInit reads the mContext field rather than the parameter, so init must have set it first.
     */
    public void checkInitInfo(boolean isH5, Context context, JSONObject mInitData) {
        if (isH5) {
            mH5InitModule = new H5Init();
            mH5InitModule.init(context, mInitData);
        } else {
            mGameInit = new GameInit();
            mGameInit.init(mContext, mInitData);
        }
    }

    /**
     * 解析并返回数据
     *
     * @param mOriginalData
     */
    private void parseResultData(final Context context, JSONObject mOriginalData) {
        try {
            int spGameId = (int) SharedPreferenceUtil.getPreference(context, "game_id", 0);
            int gameId;
            if (spGameId == 0) {
                gameId = Integer.parseInt(mOriginalData.getString("game_id"));
            } else {
                gameId = spGameId;
            }
            String spGameUrl = (String) SharedPreferenceUtil.getPreference(context, "game_url", "");
            String gameUrl;
            if (TextUtils.isEmpty(spGameUrl)) {
                gameUrl = mOriginalData.getString("gameUrl");
            } else {
                gameUrl = spGameUrl;
            }

            mOriginalData.put("game_id", gameId);
            mOriginalData.put("gameUrl", gameUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mCallBack != null) {
            mCallBack.onSuccess(mOriginalData);
        }
    }

    /**
     * Compares against wall-clock epoch milliseconds, so the time passed in must use the same
     * unit; equal times return false.
     */
    private boolean checkTime(long time) {
        Date currentDate = new Date();
        return currentDate.getTime() > time;
    }

    private class H5Init {

        public void init(Context context, JSONObject mAssetData) {
            try {
                // A non-zero saved id, written by checkH5data after a switch, wins over the
                // config's id.
                int spGameId = (int) SharedPreferenceUtil.getPreference(context, "game_id", 0);
                gameId = spGameId == 0 ? Integer.parseInt(mAssetData.getString("game_id")) : spGameId;

                String spGameUrl = (String) SharedPreferenceUtil.getPreference(context, "game_url", "");
                // Likewise, a non-empty saved URL wins over the config's gameUrl.
                gameUrl = TextUtils.isEmpty(spGameUrl) ? mAssetData.getString("gameUrl") : spGameUrl;

                // Read before getSign below, which prefixes the signed string with this key.
                gameKey = mAssetData.getString("gameKey");

                RequestParams params = new RequestParams();
                // The 13-digit millisecond string is cut to its first 10 digits, which gives whole
                // seconds.
                String time = (System.currentTimeMillis() + "").substring(0, 10);
                params.put("package_name", mAssetData.getString("package_name"));
                params.put("package_version", mAssetData.getString("package_version"));
                // The request carries the config's game id, not the possibly switched one resolved
                // above.
                params.put("game_id", mAssetData.get("game_id"));
                params.put("time", time);//时间戳
                params.put("device_type", "2");//设备区分
                params.put("device_id", DevicesUtil.getIMEI(mContext));
                params.put("device_name", DevicesUtil.getPhoneModel());
                params.put("device_version", DevicesUtil.getSysVersion());
                params.put("uuid", Md5Util.getMD5(DevicesUtil.getPUID() + DevicesUtil.getOwnerUUID()));
                params.put("channel_id", mAssetData.getString("channel_id"));
                params.put("sdk_version", mAssetData.getString("sdk_version"));
                // The signature is computed before sign is put, so sign is not part of its own
                // input.
                params.put("sign", getSign(params));
                sendInitRequest(context, params, mAssetData, true);
            } catch (Exception e) {
                if (mCallBack != null) {
                    mCallBack.onFailed(e.toString());
                }
                CWLog.e(e.toString());
            }
        }
    }

    private class GameInit {
        void init(Context context, JSONObject mAssetData) {
            try {
                // Unlike H5Init, no saved id or URL is consulted, and gameId and gameUrl are left
                // as they are.
                gameKey = mAssetData.getString("gameKey");
                RequestParams params = new RequestParams();
                String time = (System.currentTimeMillis() + "").substring(0, 10);
                params.put("package_name", mAssetData.getString("package_name"));
                params.put("package_version", mAssetData.getString("package_version"));
                params.put("game_id", mAssetData.get("game_id"));
                params.put("time", time);//时间戳
                params.put("device_type", "2");//设备区分
                params.put("device_id", DevicesUtil.getIMEI(mContext));
                params.put("device_name", DevicesUtil.getPhoneModel());
                params.put("device_version", DevicesUtil.getSysVersion());
                params.put("uuid", Md5Util.getMD5(DevicesUtil.getPUID() + DevicesUtil.getOwnerUUID()));
                params.put("channel_id", mAssetData.getString("channel_id"));
                params.put("sdk_version", mAssetData.getString("sdk_version"));
                params.put("sign", getSign(params));
                sendInitRequest(context, params, mAssetData, false);
            } catch (Exception e) {
                if (mCallBack != null) {
                    mCallBack.onFailed(e.toString());
                }
                CWLog.e(e.toString());
            }
        }
    }

    /**
     * 获取sign参数
     *
     * @param source
     * @return
     */
    private String getSign(RequestParams source) {
        ArrayList<NameValuePair> listData = new ArrayList<>();
        // Rebuilds name/value pairs from the params' string form. For example, "a=1&b=" gives
        // (a,1) and (b,""); a value that holds '=' keeps only the text before its second '='.
        String[] split = source.toString().split("&");
        for (String s : split) {
            String[] keyAndValue = s.split("=");
            listData.add(new BasicNameValuePair(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : ""));
        }
        // The sorted pair string from SignUtil is prefixed with the game key and hashed with MD5.
        return Md5Util.getMD5(gameKey + SignUtil.sort(listData));

    }

    /**
     * 发起初始化请求
     *
     * @param paramters
     */
    private void sendInitRequest(final Context context, RequestParams paramters, final JSONObject mAssetData, final boolean isH5) {

        // A reply counts as good only when it is non-null, has a data section and its state equals
        // the string "1".
        JHttpClient.post(context, GlobalConstance.DATA_INIT, paramters, InitResponse.class, new DataCallback<InitResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, InitResponse data) {
                if (data == null) {
                    // A null body goes to onFailure, so the caller sees a single failure path.
                    onFailure(statusCode, headers, "无返回数据", null);
                } else {
                    CWLog.d(data.toString());
                    InitResponse.DataBean responseData = data.getData();
                    if (responseData != null && data.getState().equals("1")) {
                        final InitResponse.DataBean.UpdateBean responseUpdateData = responseData.getUpdate();
                        // With an update section, the helper decides the outcome: onNeedUpdate
                        // opens the dialog, whose dismissal continues init, while onNoNeedUpdate
                        // finishes init here.
                        if (responseUpdateData != null) {
                            UpdateCheckHelper mCheckHelper = new UpdateCheckHelper(mContext, new UpdateCheckHelper.CheckUpdateCallback() {
                                @Override
                                public void onNeedUpdate(InitResponse.DataBean.UpdateBean.FullBean updateBean) {
                                    showUpdateDialog(context, responseUpdateData, mAssetData, isH5);
                                }

                                @Override
                                public void onNoNeedUpdate() {
                                    // No update is pending, so downloaded APKs and sub-folders are
                                    // removed first and the directory itself last.
                                    File mDirFile = new File(updateFilePath);
                                    if (mDirFile.exists()) {
                                        for (File file : mDirFile.listFiles()) {
                                            if (file.isFile()) {
                                                file.delete();
                                            } else if (file.isDirectory()) {
                                                deleteDirWihtFile(file);
                                            }
                                        }
                                        mDirFile.delete();
                                    }
                                    if (isH5) {
                                        checkH5data(mContext, responseUpdateData);
                                    }
                                    if (mCallBack != null) {
                                        mCallBack.onSuccess(createSuccessData(isH5, mAssetData));
                                    }
                                }
                            });
                            mCheckHelper.checkUpdate(responseUpdateData, mAssetData);
                        } else if (mCallBack != null) {
                            // No update section: nothing to check or switch, init is done.
                            mCallBack.onSuccess(createSuccessData(isH5, mAssetData));
                        }
                    } else {
                        // A bad state or missing data section reports the server's own message.
                        onFailure(statusCode, headers, data.getMsg(), null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    responseString, Exception exception) {
                if (mCallBack != null) {
                    // Example: "statusCode : 500 responseString : error", with the exception text
                    // appended without a separator.
                    String msg = "statusCode : " + statusCode + " responseString : " + responseString;
                    if (exception != null) {
                        msg += exception.toString();
                    }
                    mCallBack.onFailed(msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Mutates and returns the same JSON object. For H5 it overwrites game_id and gameUrl with the
     * resolved fields; native config passes through untouched.
     */
    private JSONObject createSuccessData(boolean isH5, JSONObject mOriginalData) {
        if (isH5) {
            try {
                mOriginalData.put("game_id", gameId);
                mOriginalData.put("gameUrl", gameUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mOriginalData;
    }

    private void checkH5data(Context mContext, InitResponse.DataBean.UpdateBean data) {
        // isNew defaults to true and is not written anywhere in this method.
        boolean isNew = (boolean) SharedPreferenceUtil.getPreference(mContext, "isNew", true);
        InitResponse.DataBean.UpdateBean.H5Bean updateBean = data.getH5();
        if (updateBean != null) {
            int newGameId = updateBean.getNew_game_id();
            String newGameUrl = updateBean.getGame_url();
            long updateTime = updateBean.getUpdate_time();
            int androidSwitch = updateBean.getType();
            boolean isNeedUpdate;
            // Type 0 leaves everything as it is, type 1 switches only while isNew holds, and type
            // 2 switches whenever update_time has passed.
            switch (androidSwitch) {
                case 0:
                    break;

                case 1:
                    if (isNew) {
                        isNeedUpdate = checkTime(updateTime);
                        if (isNeedUpdate) {
                            // An empty new URL or a zero new id keeps the current value, so the
                            // server can switch just one of the two. The saved values win over the
                            // config at the next start.
                            gameUrl = TextUtils.isEmpty(newGameUrl) ? gameUrl : newGameUrl;
                            gameId = newGameId == 0 ? gameId : newGameId;
                            SharedPreferenceUtil.savePreference(mContext, "game_url", gameUrl);
                            SharedPreferenceUtil.savePreference(mContext, "game_id", gameId);
                        }
                        // After a switch, update_time is stored as 0, which checkTime treats as
                        // already passed; otherwise the pending time is kept.
                        updateTime = isNeedUpdate ? 0 : updateTime;
                        SharedPreferenceUtil.savePreference(mContext, "update_time", updateTime);
                        SharedPreferenceUtil.savePreference(mContext, "is_need_update", true);
                    }
                    break;
                case 2:
                    // Example: an update_time of 0 has always passed, so the switch happens at
                    // once.
                    isNeedUpdate = checkTime(updateTime);
                    if (isNeedUpdate) {
                        gameUrl = TextUtils.isEmpty(newGameUrl) ? gameUrl : newGameUrl;
                        gameId = newGameId == 0 ? gameId : newGameId;
                        SharedPreferenceUtil.savePreference(mContext, "game_url", gameUrl);
                        SharedPreferenceUtil.savePreference(mContext, "game_id", gameId);
                        SharedPreferenceUtil.savePreference(mContext, "is_need_update", true);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a directory that still has entries. Null,
     * missing or non-directory input is ignored.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file);
            }
        }
        dir.delete();
    }


}
