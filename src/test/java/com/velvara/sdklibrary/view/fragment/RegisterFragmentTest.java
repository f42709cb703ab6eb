/*
 * Covers the account register page in two cases, each entered through openRegister. That helper
 * opens login, switches to register, waits until the username field is filled and ticks the
 * agreement box. A filled-in account must have a password of at least six characters, its
 * agreement link must open an AgreementDialog, and registering must log in and close the page. A
 * name the server already holds must come back as a failure answer and a toast carrying the
 * server's message.
 */
package com.velvara.sdklibrary.view.fragment;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvara.sdklibrary.view.LoginPageTestCase;
import com.velvara.sdklibrary.view.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterFragmentTest extends LoginPageTestCase {

    private void openRegister() {
        openLogin();
        click("tvw_register");
        waitFor(() -> !text("edt_username").isEmpty());
        ((CheckBox) view("cbx_register")).setChecked(true);
    }

    @Test
    public void randomAccountFillsTheFieldsAndRegistersIntoTheGame() {
        openRegister();
        String name = text("edt_username");
        assertTrue(name + " " + text("et_register_password"), text("et_register_password").length() >= 6);
        // The link is a span inside the text, so its first ClickableSpan is called directly rather
        // than by clicking the view.
        TextView link = view("tvw_login_register");
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);

        click("tvw_register");
        // The test waits for a second answer, treating the first as one already given before
        // registering.
        waitFor(() -> answers.size() > 1);
        // The answer itself is the assertion message, so a failed register prints what came back.
        assertTrue(answers.get(1), answers.get(1).startsWith("onLogin true "));
        assertTrue(page.isFinishing());
    }

    @Test
    public void takenNameShowsTheServersMessage() {
        openRegister();
        type("edt_username", "test001");
        click("tvw_register");
        waitFor(() -> answers.contains("onFailed ERROR_LOGIN 该用户名已被注册"));
        assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
    }
}
