/*
 * Stores and reads single values in one private SharedPreferences file. The runtime type of the
 * value, or of the default, picks the typed getter or setter.
 */
package com.velvara.sdklibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    /**
     * Only Integer, Long, Float, Boolean and String are accepted. Null or any other type throws
     * before anything is written.
     */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else {
            throw new IllegalArgumentException("不能存储这种类型");
        }
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    /**
     * param is both the default and the type selector. For example, getPreference(ctx, "k", 0)
     * returns an Integer, or 0 when the key is absent.
     */
    public static Object getPreference(Context context, String key, Object param) {
        SharedPreferences preferences = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        Object result;
        if (param instanceof Integer) {
            result = preferences.getInt(key, (Integer) param);
        } else if (param instanceof Long) {
            result = preferences.getLong(key, (Long) param);
        } else if (param instanceof Float) {
            result = preferences.getFloat(key, (Float) param);
        } else if (param instanceof Boolean) {
            result = preferences.getBoolean(key, (Boolean) param);
        } else if (param instanceof String) {
            result = preferences.getString(key, String.valueOf(param));
        } else {
            throw new IllegalArgumentException("不能得到这种类型");
        }
        return result;
    }
}
