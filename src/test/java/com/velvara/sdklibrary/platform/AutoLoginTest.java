/*
 * Tests login() when a user has already been saved. A token from an earlier page login signs the
 * game in with no login page. A token the server refuses reports ERROR_LOGIN, shows a toast and
 * opens the login page.
 */
package com.velvara.sdklibrary.platform;

import com.velvara.sdklibrary.ZalvaLiaSDK;
import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.view.LoginPageTestCase;
import com.velvara.sdklibrary.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AutoLoginTest extends LoginPageTestCase {

    @Test
    public void savedTokenLogsInWithoutTheLoginPage() {
        openLogin();
        type("edt_username", "test001");
        type("et_login_password", "123456");
        click("tvw_login");
        // 10001 is the uid the server gives test001.
        waitFor(() -> answers.contains("onLogin true 10001"));
        // Forgets what the page login started, so the later null check concerns only the second
        // login.
        shadowOf(app).clearNextStartedActivities();

        ZalvaLiaSDK.defaultSDK().login(game);
        // Three answers: onInit, the page login, then the automatic login.
        waitFor(() -> answers.size() == 3);
        assertEquals("onLogin true 10001", answers.get(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedTokenFallsBackToTheLoginPage() {
        // Saves a user whose token the server refuses, before init runs.
        UserData stale = new UserData();
        stale.setUid("10001");
        stale.setUserName("test001");
        stale.setToken("stale");
        UserDataManager.instance(app).updateUserData(stale);
        ZalvaLiaSDK.defaultSDK().login(initGame());
        // The refusal reaches onFailed with ERROR_LOGIN.
        waitFor(() -> answers.contains("onFailed ERROR_LOGIN 登录已失效，请重新登录"));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Then the login page is opened.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
