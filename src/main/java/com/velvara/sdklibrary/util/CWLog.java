/*
 * Thin wrapper over android.util.Log at the debug and error levels; it uses a fixed SDK tag unless
 * the caller passes one.
 */
package com.velvara.sdklibrary.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class CWLog {
    private static final String TAG = "ZalvaLia";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", which Log would otherwise
        // reject.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
