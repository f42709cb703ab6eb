/*
 * Runs the mobile branch of the register page through one SMS round. Requesting a code must turn
 * the send button into the 60-second resend countdown. A wrong code must be refused with the
 * server's message, both in the answers log and as a toast. The code the test server holds for
 * this number must then log in and close the page.
 */
package com.velvara.sdklibrary.view.fragment;

import android.widget.CheckBox;

import com.velvara.sdklibrary.view.LoginPageTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MobileLoginFragmentTest extends LoginPageTestCase {

    @Test
    public void smsCodeCountsDownAndOnlyTheRightCodeLogsIn() {
        String phone = "13900000007";
        openLogin();
        click("tvw_register");
        click("tvw_mobile_register");
        type("edt_tel", phone);
        type("et_register_password", "mobile1");
        ((CheckBox) view("cbx_register")).setChecked(true);
        click("tvw_get_verify_code");
        waitFor(() -> text("tvw_get_verify_code").equals("60S后可重新发送"));

        type("edt_verify_code", "000000");
        click("tvw_phone_register");
        waitFor(() -> answers.contains("onFailed ERROR_LOGIN 验证码错误"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type("edt_verify_code", SERVER.smsCode(phone));
        click("tvw_phone_register");
        // Only the newest answer is checked, since the list still holds the earlier failure.
        waitFor(() -> answers.get(answers.size() - 1).startsWith("onLogin true "));
        assertTrue(page.isFinishing());
    }
}
