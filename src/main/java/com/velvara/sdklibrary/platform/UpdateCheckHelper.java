/*
 * Decides whether the server's full APK update should be offered, and reports the answer through a
 * two-method callback. The full update is checked by comparing the config's sdk_version with the
 * server's, then gating on update type and on a per-version dismissal count saved by InitHelper's
 * dialog. A hot update section goes to its own check after the full one.
 */
package com.velvara.sdklibrary.platform;

import android.content.Context;

import com.velvara.sdklibrary.http.response.InitResponse;
import com.velvara.sdklibrary.util.DevicesUtil;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheckHelper {

    private CheckUpdateCallback mCallback;
    private String updateFilePath;
    private Context mContext;

    public UpdateCheckHelper(Context mContext, CheckUpdateCallback mCallback) {
        this.mCallback = mCallback;
        this.mContext = mContext;
        updateFilePath = DevicesUtil.getFilePath(mContext, "/ZALVALIA/downloads/") + "/";
    }

    /**
     * 检查更新
     *
     * @param mAssetsUpdateInfo 获取assert配置文件更新信息
     */
    public void checkUpdate(InitResponse.DataBean.UpdateBean data,
                            JSONObject mAssetsUpdateInfo) {
        InitResponse.DataBean.UpdateBean.FullBean apkUpdate = data.getFull();
        InitResponse.DataBean.UpdateBean.HotBean hotUpdate = data.getHot();


        // With no full update section, onNoNeedUpdate fires at once, which lets InitHelper finish
        // init.
        if (apkUpdate != null) {
            checkApkUpdate(mContext, apkUpdate, mAssetsUpdateInfo);
        } else {
            if (mCallback != null) {
                mCallback.onNoNeedUpdate();
            }
        }
        if (hotUpdate != null) {
            checkHotUpdate(mContext, hotUpdate, mAssetsUpdateInfo);
        }
    }

    /**
     * 检查全量更新
     *
     * @param apkUpdate
     * @param mUpdateInfo
     */
    private void checkApkUpdate(Context mContext, InitResponse.DataBean.UpdateBean.FullBean apkUpdate, JSONObject mUpdateInfo) {
        try {
            // Any difference in version strings counts as an update, whether older or newer; equal
            // versions never need one.
            if (!mUpdateInfo.get("sdk_version").equals(apkUpdate.getSdk_version())) {
                if (checkUpdateDialogEnable(apkUpdate)) {
                    if (mCallback != null) {
                        mCallback.onNeedUpdate(apkUpdate);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onNoNeedUpdate();
                    }
                }
            } else {
                if (mCallback != null) {
                    mCallback.onNoNeedUpdate();
                }
            }
        } catch (JSONException e) {

        }
    }

    private boolean checkUpdateDialogEnable(InitResponse.DataBean.UpdateBean.FullBean apkUpdate) {
        int cancelTimes = (int) SharedPreferenceUtil.getPreference(mContext, "cancelTimes" + apkUpdate.getSdk_version(), 0);
        // Type 2 is always offered, and other types only until dismissed three times. For example,
        // counts 0, 1 and 2 show the dialog, but 3 does not.
        return apkUpdate.getType() == 2 || cancelTimes < 3;
    }

    /**
     * 删除更新配置文件
     */
    private void resetConfig() {
        File configFile = new File(updateFilePath + "ZalvaLiaUpdateInfo");
        if (configFile.exists()) {
            configFile.delete();
        }

    }

    /**
     * 检查热更新
     *
     * @param hotUpdate
     * @param mUpdateInfo
     */
    private void checkHotUpdate(Context mContext, InitResponse.DataBean.UpdateBean.HotBean hotUpdate, JSONObject mUpdateInfo) {
    }


    public interface CheckUpdateCallback {
        /**
         * Receives the full update section that triggered the offer.
         */
        void onNeedUpdate(InitResponse.DataBean.UpdateBean.FullBean updateBean);

        void onNoNeedUpdate();
    }
}
