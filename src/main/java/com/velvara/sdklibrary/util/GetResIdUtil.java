/*
 * Finds resources of the running package by name. Ids come through Resources.getIdentifier, and
 * styleable arrays and indexes come by reflection on the package's generated R$styleable class. A
 * failed lookup gives 0 or null instead of throwing.
 */
package com.velvara.sdklibrary.util;

import android.content.Context;

/**
 * 按名称在运行包中查找资源 id，找不到时返回 0
 */
public class GetResIdUtil {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * R.styleable.&lt;styleable&gt; 属性数组，找不到时返回 null
     */
    public static int[] getStyleableIntArray(Context context, String styleable) {
        Object value = getStyleableField(context, styleable);
        // The instanceof check rejects both a null from a failed lookup and a field of the other
        // kind.
        return value instanceof int[] ? (int[]) value : null;
    }

    /**
     * R.styleable.&lt;field&gt;（如 redDot_iconBg）在属性数组中的下标，找不到时返回 0
     */
    public static int getStyleableFieldId(Context context, String styleable, String field) {
        Object value = getStyleableField(context, field);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object getStyleableField(Context context, String name) {
        try {
            // The static field is read with a null target; a missing class or field, or any other
            // failure, gives null.
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
