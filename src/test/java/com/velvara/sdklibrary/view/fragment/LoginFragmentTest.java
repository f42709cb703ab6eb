/*
 * Tests the login page through LoginPageTestCase: typing a name and password and pressing login.
 * It covers a login that reaches the game and saves the user, a server refusal, a local refusal
 * that sends nothing, and the saved-accounts popup, which picks one account and deletes another
 * from UserDataManager's stored list.
 */
package com.velvara.sdklibrary.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.view.LoginPageTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginFragmentTest extends LoginPageTestCase {

    /**
     * Opens a fresh login page for each call, then fills both fields and presses login.
     */
    private void login(String name, String pwd) {
        openLogin();
        type("edt_username", name);
        type("et_login_password", pwd);
        click("tvw_login");
    }

    @Test
    public void registeredAccountReachesTheGameAndIsSaved() {
        login("test001", "123456");
        // Account test001 is answered with uid 10001. The page then finishes and the user is
        // stored as the last login.
        waitFor(() -> answers.contains("onLogin true 10001"));
        assertTrue(page.isFinishing());
        assertEquals("test001", UserDataManager.instance(app).getLastUserData().getUserName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        login("test001", "wrong1");
        // The server's error message reaches the game as an onFailed answer and is also shown as a
        // toast; the page stays open.
        waitFor(() -> answers.contains("onFailed ERROR_LOGIN 密码错误"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() throws Exception {
        login("test001", "");
        assertEquals("密码6-20位字母 数字 下划线", ShadowToast.getTextOfLatestToast());
        // Waits and drains the looper so that any late network answer would have arrived; the only
        // answer recorded is still the init's.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("onInit true"), answers);
    }

    /** The list shows the saved users oldest first; the page starts with the newest. */
    @Test
    public void savedAccountsPopupPicksAndDeletes() {
        UserDataManager users = UserDataManager.instance(app);
        // Alice is saved first and bob second, so the page fills in bob while the popup lists
        // alice in its first row.
        users.updateUserData(user("1", "alice", "alice123"));
        users.updateUserData(user("2", "bob", "bob1234"));
        openLogin();
        assertEquals("bob", text("edt_username"));
        click("ivw_login_more");
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) ((ViewGroup) pop.getContentView().findViewById(id("rvw_account_list"))).getChildAt(0);
        assertEquals("alice", ((TextView) rows.getChildAt(0).findViewById(id("tvw_multiaccount_username"))).getText().toString());
        assertEquals(2, rows.getChildCount());

        // Deleting the second row (bob) and confirming leaves one row, and the stored list now
        // holds only uid "1".
        rows.getChildAt(1).findViewById(id("ivw_multiaccount_delete")).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getChildCount());
        assertEquals(1, users.getUserList().size());
        assertEquals("1", users.getUserList().get(0).getUid());

        // Picking the remaining row closes the popup and fills both fields with that saved user's
        // name and password.
        rows.getChildAt(0).performClick();
        assertFalse(pop.isShowing());
        assertEquals("alice", text("edt_username"));
        assertEquals("alice123", text("et_login_password"));
    }

    /**
     * Builds a stored user with only uid, name and password set, which is enough for the popup and
     * the fields.
     */
    private static UserData user(String uid, String name, String pwd) {
        UserData u = new UserData();
        u.setUid(uid);
        u.setUserName(name);
        u.setPwd(pwd);
        return u;
    }
}
