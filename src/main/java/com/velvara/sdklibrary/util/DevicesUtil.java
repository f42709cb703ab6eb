/*
 * Static helpers that read device identity, system and network details and resolve storage paths.
 * Several return "" or "none" instead of null when a system service or value is missing.
 */
package com.velvara.sdklibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.UUID;

/**
 * 设备信息与存储路径
 */
public class DevicesUtil {

    /**
     * 设备标识。新系统不再向应用提供 IMEI，取 ANDROID_ID
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty string replaces a null ANDROID_ID, so callers can concatenate or send the value
        // directly.
        return id == null ? "" : id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 由硬件信息拼成的伪唯一标识
     */
    public static String getPUID() {
        // Joined without separators, so it stays the same on one device but can be the same for
        // two devices of one model.
        return "35" + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
    }

    /**
     * 由硬件信息与系统指纹算出的 UUID，同一设备上不变
     */
    public static String getOwnerUUID() {
        // Each 32-bit hashCode becomes one 64-bit half of the UUID through sign extension, so a
        // negative hash fills that half's upper 32 bits with ones. String.valueOf keeps a null
        // fingerprint from throwing.
        return new UUID(getPUID().hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }

    /**
     * 外部存储根目录
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 应用外部文件目录下的子目录路径，末尾不带 "/"
     */
    public static String getFilePath(Context context, String subDir) {
        // getExternalFilesDir returns null when external storage is unavailable, so internal file
        // storage is used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // subDir is appended as given, so it needs its own leading "/", and only one trailing "/"
        // is trimmed: root /data/x/files with "/cache/" gives /data/x/files/cache.
        String path = root.getAbsolutePath() + subDir;
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static String getJson(String assetName, Context context) {
        return CommonUtil.getAssetJson(assetName, context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Needs both a connected state and the Wi-Fi type, so a Wi-Fi network that is still
        // connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 屏幕分辨率 "宽x高"
     */
    public static String getDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel sizes in the current orientation, for example "1080x1920" in portrait and
        // "1920x1080" in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * 运营商名称
     */
    public static String phoneCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * 网络类型：wifi、mobile 或 none
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Shared lookup that returns null when the service is missing or there is no active network.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
