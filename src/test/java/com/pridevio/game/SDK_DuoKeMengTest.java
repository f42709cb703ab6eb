/*
 * Drives the DuoKeMeng channel end to end: launch through its splash activity, then DoInit, Login,
 * Pay, UploadUserData, Logout and Back. Each step checks the strings handed to the engine and what
 * the AkSDK instance recorded.
 */
package com.pridevio.game;

import static com.pridevio.game.Game.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cc.dkmproxy.openapi.AkSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SDK_DuoKeMengTest
{
    /**
     * Role fields shared by the UploadUserData calls; the string follows the _id entry and closes
     * the JSON object.
     */
    private static final String ROLE = "\"ActorID\":7,\"ActorName\":\"n\",\"ActorLevel\":3,\"SID\":1,\"ServerName\":\"s1\",\"RoleCreateTime\":100}";

    /** DuoKeMeng through the channel splash; init result, DoInit with the package, login, pay, roles, logout, Back's exit dialog. */
    @Test
    public void duoKeMengChannel() throws Exception
    {
        QYMainActivity activity = launch("platformSDK_DuoKeMeng");
        assertEquals(Arrays.asList("SDK_DuoKeMeng_SplashActivity", "QYMainActivity"), started);
        AkSDK sdk = AkSDK.getInstance();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume"), sdk.calls);
        exec("DoInit", "");
        // DoInit answers twice, first with the init result and then with the package name.
        assertEquals(Arrays.asList("DoInit true 1", "GetPKGCallback true com.pridevio.ksqx"), callbacks);
        exec("Login", "");
        // Login answers through ResultCallback with code 3 and a content string of escaped JSON
        // whose uid starts with "ak".
        assertTrue(last().matches("ResultCallback true \\{\"code\":3,\"content\":\"\\{\\\\\"uid\\\\\":\\\\\"ak\\w+\\\\\",.*"));
        exec("Pay", "{\"CustomParam\":\"c\",\"ItemID\":5,\"ItemName\":\"Gold\",\"Count\":10,\"ServerName\":\"s1\","
                + "\"ActorID\":7,\"ActorName\":\"n\",\"ActorLevel\":3,\"SID\":1,\"Amount\":600}");
        // Amount 600 reaches the SDK as price 6, desc joins Count and ItemName into "10Gold", and
        // msg "unpaid" shows that no payment was made.
        assertTrue(last(), last().matches(".*\"code\":7,.*\\\\\"price\\\\\":6,\\\\\"desc\\\\\":\\\\\"10Gold\\\\\",\\\\\"msg\\\\\":\\\\\"unpaid\\\\\".*"));
        // _id "levelUp" becomes AkSDK's roleUpLevel event for role 7.
        assertEquals("", exec("UploadUserData", "{\"_id\":\"levelUp\"," + ROLE));
        assertEquals("roleUpLevel 7", sdk.roleEvent + " " + sdk.role.getRoleId());
        assertEquals("", exec("UploadUserData", "{\"_id\":\"other\"," + ROLE));
        // Without the role fields, UploadUserData returns the JSONException text instead of "".
        assertTrue(exec("UploadUserData", "{\"_id\":\"createRole\"}").startsWith("org.json.JSONException"));
        exec("Logout", "");
        assertEquals("ResultCallback true {\"code\":5,\"content\":\"{}\"}", last());
        back(activity);
        // Back does not finish the activity directly: the engine gets ExitCallBack false and a
        // confirmation dialog opens.
        assertEquals("ExitCallBack false {}", last());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出游戏么?", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage());
        // The negative button closes the dialog and leaves the game running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** DuoKeMeng reports a malformed Pay as "Error" and sends nothing to AkSDK. */
    @Test
    public void malformedPayIsAnError() throws Exception
    {
        launch("platformSDK_DuoKeMeng");
        exec("Pay", "{\"CustomParam\":\"c\"}");
        // The exception text names ItemID, the field absent from the payload.
        assertEquals("Error false org.json.JSONException: No value for ItemID", last());
    }
}
