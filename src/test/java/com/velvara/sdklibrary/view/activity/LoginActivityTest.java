/*
 * Checks the third-party login buttons on the login screen. The QQ button shows its answer in a
 * toast. The WeChat button first refuses because the app is not installed; once the test installs
 * the package, the intent the button starts goes to WXEntryActivity, which finishes at once and
 * toasts that authorisation succeeded.
 */
package com.velvara.sdklibrary.view.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velvara.sdklibrary.view.LoginPageTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QQ and WeChat buttons that thirdplatform.json enables. */
public class LoginActivityTest extends LoginPageTestCase {

    @Test
    public void qqAnswerComesBackAsAToast() {
        openLogin();
        click("ivw_login_qq");
        // The toast text itself is passed as the failure message, so a failing run shows what was
        // received; the test only requires the JSON key "openid" to appear in it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("\"openid\""));
    }

    @Test
    public void weChatNeedsTheAppAndItsAnswerReachesTheEntryActivity() {
        openLogin();
        click("ivw_login_weixin");
        assertEquals("未检测到微信应用，请下载微信后尝试", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Intents started by earlier steps are cleared, so the next started activity is the one
        // this second click produces.
        shadowOf(app).clearNextStartedActivities();
        click("ivw_login_weixin");
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(com.velvara.sdklibrary.WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }
}
