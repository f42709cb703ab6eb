package com.velvara.sdklibrary.view.fragment;

import android.view.View;

import com.velvara.sdklibrary.view.LoginPageTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgetPwdV4FragmentTest extends LoginPageTestCase {

    @Test
    public void boundPhonesCodeResetsThePasswordAndTheNewOneLogsIn() {
        String phone = "13900000008";
        // The account is bound to this phone. The returned uid is the one the final login answer
        // must carry.
        String uid = SERVER.addAccount("resetme", "oldpw1", phone);
        // The mobile page of a login screen closed before no longer hears the code's answer.
        openLogin();
        // A first login screen opens its mobile page and is then destroyed. The second screen's
        // code request must not reach that old page.
        click("tvw_register");
        click("tvw_mobile_register");
        pageController.pause().stop().destroy();
        openLogin();
        click("tvw_forget_pwd");
        click("tvw_next");
        click("tvw_binding_phone");
        // a number that is no phone is refused as such
        type("edt_tel", "12800000000");
        // The number is refused by the local check before anything is sent.
        type("et_register_password", "newpw1");
        type("edt_verify_code", "123456");
        click("tvw_register");
        assertEquals("不是正确的手机号码", ShadowToast.getTextOfLatestToast());
        type("edt_tel", phone);
        click("tvw_get_verify_code");
        // The countdown starts at 60 seconds.
        waitFor(() -> text("tvw_get_verify_code").equals("60S后可重新发送"));
        // when the countdown has run out, a second code waits its 60 seconds again
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", text("tvw_get_verify_code"));
        click("tvw_get_verify_code");
        waitFor(() -> text("tvw_get_verify_code").equals("60S后可重新发送"));
        // The test server records the code it sent for this phone.
        type("edt_verify_code", SERVER.smsCode(phone));
        click("tvw_register");
        waitFor(() -> answers.contains("onLogin true " + uid));
        // A successful reset logs in and closes the login screen.
        assertTrue(page.isFinishing());
    }

    /** login → tip1 → tip2 → contact service, and ivw_back walks the same way home. */
    @Test
    public void backReturnsThroughThePagesInOrder() {
        openLogin();
        // The back button is hidden on the first page.
        assertEquals(View.GONE, view("ivw_back").getVisibility());
        click("tvw_forget_pwd");
        click("tvw_next");
        click("tvw_contact_service");
        waitFor(() -> text("tvw_service_qq").equals("800012345"));
        click("ivw_back");
        assertTrue(shows("tvw_binding_phone"));
        click("ivw_back");
        assertTrue(shows("tvw_next"));
        click("ivw_back");
        assertTrue(shows("tvw_forget_pwd"));
        assertEquals(View.GONE, view("ivw_back").getVisibility());
    }
}
