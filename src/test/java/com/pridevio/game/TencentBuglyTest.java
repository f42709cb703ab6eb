/*
 * Reads CrashReport's static fields straight after launch, then through the TencentBugly setters,
 * and follows the crash path. The crash path only requests CrashActivity. The throw comes when
 * that activity is built from the recorded intent.
 */
package com.pridevio.game;

import static com.pridevio.game.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentBuglyTest
{
    /** Bugly starts with the game, takes channel, package and version; testJavaCrash opens CrashActivity, which throws. */
    @Test
    public void buglySettingsAndJavaCrash() throws Exception
    {
        QYMainActivity activity = launch(null);
        // Checked before the setters, because SetPackage below overwrites the same appPackage
        // field.
        assertEquals("YOUR_BUGLY_APP_ID com.pridevio.ksqx true", CrashReport.appId + " " + CrashReport.appPackage + " " + CrashReport.debug);
        TencentBugly.SetChannel("ch1");
        TencentBugly.SetPackage("pkg1");
        TencentBugly.SetVersion("1.2");
        assertEquals("ch1 pkg1 1.2", CrashReport.appChannel + " " + CrashReport.appPackage + " " + CrashReport.appVersion);
        TencentBugly.testJavaCrash();
        // testJavaCrash raises nothing itself; the request it made to start CrashActivity is read
        // back from the launched activity's shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), next.getComponent().getClassName());
        // Creating the activity from that same intent is where the NullPointerException occurs,
        // and assertThrows catches it so the test passes.
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(CrashActivity.class, next).create());
    }
}
