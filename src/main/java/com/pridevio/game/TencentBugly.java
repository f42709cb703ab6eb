/*
 * Static helpers that pass crash-report settings and initialisation to Bugly's CrashReport, each
 * using QYMainActivity's main activity as its context.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBugly
{

	/**
	 * Read only when InitBugly runs, so a new value must be set before that call.
	 */
	public static String AppId = "YOUR_BUGLY_APP_ID";

	/**
	 * Every helper here takes its context from this call.
	 */
	static Activity GetMainActivity()
	{
		return QYMainActivity.mActivity;
	}

	public static void SetChannel(String channel)
	{
		CrashReport.setAppChannel(GetMainActivity(), channel);
	}

	public static void SetPackage(String packageName)
	{
		CrashReport.setAppPackage(GetMainActivity(), packageName);
	}

	public static void SetVersion(String version)
	{
		/* 设置 App 版本 （可选）*/
		CrashReport.setAppVersion(GetMainActivity(), version);
	}

	public static void InitBugly()
	{
		/* 第三个参数为SDK调试模式开关，调试模式的行为特性如下：
		 *
		 * 输出详细的Bugly SDK的Log；
		 * 每一条Crash都会被立即上报；
		 * 自定义日志将会在Logcat中输出。
		 */
		CrashReport.initCrashReport(GetMainActivity(), AppId, true);
	}

	public static void testJavaCrash()
	{
		Activity mainActivity = GetMainActivity();
		// CrashActivity throws as it opens: a real Java crash for Bugly to report.
		Intent intent = new Intent(mainActivity, CrashActivity.class);
		mainActivity.startActivity(intent);

	}

	public static void testANRCrash()
	{
	}

	public static void testNativeCrash()
	{
	}
}
