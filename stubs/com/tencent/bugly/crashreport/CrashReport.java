// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport: keeps the report settings it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport
{
    public static String appId, appChannel, appPackage, appVersion;
    public static boolean debug;

    /**
     * Only records and logs; Bugly's own call also starts catching and reporting crashes.
     */
    public static void initCrashReport(Context context, String id, boolean isDebug)
    {
        appId = id;
        debug = isDebug;
        appPackage = context.getPackageName();
        Log.i("CrashReport", "init " + id + " for " + appPackage);
    }

    public static void setAppChannel(Context context, String channel) { appChannel = channel; }

    public static void setAppPackage(Context context, String packageName) { appPackage = packageName; }

    public static void setAppVersion(Context context, String version) { appVersion = version; }
}
