/*
 * Drives the ShouQu channel through its splash activity and checks that commands and lifecycle
 * calls reach the SqSdk instance. Pay fails until SqSdk.setPaid(true), and repeated Login and Exit
 * calls within a second are filtered. setPaid is a static flag, so the @After hook resets it for
 * later tests.
 */
package com.pridevio.game;

import static com.pridevio.game.Game.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.sqsdk.sdk.SqSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SDK_ShouQuTest
{
    /**
     * Amount 6, Count 60, Ratio 10 and CustomParam c1 appear verbatim in the unpaid failure text
     * checked below.
     */
    private static final String PAY = "{\"Amount\":6,\"Count\":60,\"ItemName\":\"Gold\",\"Ratio\":10,\"CustomParam\":\"c1\"}";

    @After
    public void unpaid()
    {
        SqSdk.setPaid(false);
    }

    /** ShouQu through the channel splash; init, login, pay, role data, logout, exit and the lifecycle reach SqSdk. */
    @Test
    public void shouQuChannel() throws Exception
    {
        QYMainActivity activity = launch("platformSDK_ShouQu");
        assertEquals(Arrays.asList("SDK_ShouQu_SplashActivity", "QYMainActivity"), started);
        SqSdk sdk = SqSdk.getInstance(activity);
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume"), sdk.calls);
        exec("DoInit", "");
        exec("SetUserListener", "");
        exec("Login", "L1");
        // Index 1 is used because DoInit answers first and SetUserListener adds no callback.
        String login = callbacks.get(1);
        assertTrue(login, login.matches("Login true \\{\"User\":\\{\"Uid\":\"sq\\w+\",\"Tstamp\":\"\\d+\",\"Sign\":\"\\w+\"},\"CustomParams\":\"L1\"}"));
        exec("Pay", PAY);
        assertEquals("Pay false unpaid: 60 Gold for 6 (ratio 10, c1)", last());
        SqSdk.setPaid(true);
        exec("Pay", PAY);
        assertTrue(last().startsWith("Pay true paid by sq"));
        assertEquals("", exec("UploadUserData", "{\"_id\":\"1\",\"roleId\":\"r\",\"roleName\":\"n\",\"roleLevel\":\"2\","
                + "\"zoneId\":\"z\",\"zoneName\":\"zn\",\"balance\":\"0\",\"vip\":\"1\",\"partyName\":\"p\"}"));
        assertTrue(sdk.userInfo.contains("\"roleName\":\"n\""));
        // With only _id present the role data is incomplete, so the JSONException text is
        // returned.
        assertTrue(exec("UploadUserData", "{\"_id\":\"1\"}").startsWith("org.json.JSONException"));
        exec("Logout", "{\"a\":1}");
        assertEquals("Logout true {\"a\":1}", last());
        exec("Exit", "");
        assertEquals("Exit true GameExit", last());
        // Destory reaches SqSdk as applicationDestory, the fourth recorded call checked below.
        exec("Destory", "");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A key press is forwarded to the engine with its key code, 24 for volume up.
        assertEquals("OnKeyDown_Native true 24", last());
        main.pause().stop().destroy();
        // Recorded calls 3 to 6 follow the three launch calls, in this order.
        assertEquals(Arrays.asList("applicationDestory", "onPause", "onStop", "onDestroy"), sdk.calls.subList(3, 7));
        assertEquals("DoInit true ", callbacks.get(0));
    }

    /** Login and Exit within a second of the last accepted call are dropped; a malformed Pay fails without the SDK. */
    @Test
    public void repeatsFilteredAndBadPayFails() throws Exception
    {
        launch("platformSDK_ShouQu");
        exec("SetUserListener", "");
        exec("Login", "a");
        // Login "b" arrives within a second of "a" and is dropped, so only "a" gets an answer.
        exec("Login", "b");
        exec("Exit", "");
        exec("SetGameQuitWindowHidden", "");
        // This Exit is also dropped, since it falls within a second of the first;
        // SetGameQuitWindowHidden in between adds no callback.
        exec("Exit", "");
        exec("Pay", "{\"Amount\":\"six\"}");
        assertEquals(3, callbacks.size());
        assertTrue(callbacks.get(0).endsWith("\"CustomParams\":\"a\"}"));
        assertEquals("Exit true GameExit", callbacks.get(1));
        // An Amount given as text fails the JSON int conversion, and the failure is reported as
        // Pay false.
        assertEquals("Pay false org.json.JSONException: Value six at Amount of type java.lang.String cannot be converted to int", callbacks.get(2));
    }
}
