/*
 * Names the vendor ROM and its version by reading Android system properties through
 * SystemProperties.get, called by reflection. Both lookups walk the same table in order and stop
 * at the first property with a non-empty value, so a matching row supplies both the name and the
 * version.
 */
package com.velvara.sdklibrary.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 厂商ROM名称与版本，从系统属性中读出
 */
public class ROMUtil {
    // ROM 名称与其版本所在的系统属性
    private static final String[][] ROMS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"OPPO", "ro.build.version.opporom"},
            {"VIVO", "ro.vivo.os.version"},
            {"SMARTISAN", "ro.smartisan.version"},
    };

    public static String getName() {
        for (String[] rom : ROMS) {
            if (!getProp(rom[1]).isEmpty()) {
                return rom[0];
            }
        }
        // With no listed property set, FLYME is recognised from the build display string in any
        // letter case; other ROMs fall back to the manufacturer.
        return Build.DISPLAY.toUpperCase().contains("FLYME") ? "FLYME" : Build.MANUFACTURER;
    }

    public static String getVersion() {
        for (String[] rom : ROMS) {
            String version = getProp(rom[1]);
            if (!version.isEmpty()) {
                return version;
            }
        }
        return Build.DISPLAY;
    }

    private static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            // A reflection failure, like a null value, becomes "", which the callers read as an
            // absent property.
            return "";
        }
    }
}
