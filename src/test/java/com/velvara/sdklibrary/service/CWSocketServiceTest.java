/*
 * Drives the socket service against the test SERVER. After a login it takes the service intent the
 * SDK started and runs that IntentService's handling by hand. It then waits until the server
 * counts a ping for the uid and has answered it, pushes three notices, reads each one back from
 * the CWNotifyDialog shown, and finally checks that logout brings the server's ping count for the
 * uid back to 0.
 */
package com.velvara.sdklibrary.service;

import android.content.Intent;
import android.view.View;

import com.velvara.sdklibrary.LoggedInTestCase;
import com.velvara.sdklibrary.ZalvaLiaSDK;
import com.velvara.sdklibrary.view.dialog.CWNotifyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CWSocketServiceTest extends LoggedInTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a device does
    public void afterLoginTheSocketAnswersPingsAndShowsPushedNotices() {
        login(false);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("127.0.0.1:" + SERVER.socketPort(), started.getStringExtra("targetHostAndPort"));
        // Robolectric does not run services: run the started IntentService's handling here
        CWSocketService service = Robolectric.buildIntentService(CWSocketService.class, started).create().get();
        // This is called directly on the test thread; the ping wait below only begins once it has
        // returned.
        service.onHandleIntent(started);
        waitFor(() -> SERVER.ping(uid) == 1 && SERVER.pingAnswers(uid) > 0);

        SERVER.pushNotice(uid, "停服公告", "<p>今晚<b>22点</b>维护</p>");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CWNotifyDialog
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tvw_notice_content").contains("22点"));
        View root = dialog(CWNotifyDialog.class).getWindow().getDecorView();
        assertEquals("停服公告", text(root, "tvw_notify_title"));
        // The HTML tags are dropped and only their text is shown; trim removes any whitespace the
        // conversion leaves at the ends.
        assertEquals("今晚22点维护", text(root, "tvw_notice_content").trim());

        // a notice longer than one read of the socket (4 KB) still arrives whole
        String longText = "维护说明".repeat(600);
        SERVER.pushNotice(uid, "长公告", "<p>" + longText + "</p>");
        waitFor(() -> "长公告".equals(text(dialog(CWNotifyDialog.class).getWindow().getDecorView(), "tvw_notify_title")));
        assertEquals(longText, text(dialog(CWNotifyDialog.class).getWindow().getDecorView(), "tvw_notice_content").trim());

        // an image that is no image leaves the notice's text
        SERVER.pushNotice(uid, "活动", "<p>新活动</p><img src=\"" + SERVER.url() + "article?id=101\">");
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tvw_notice_content").contains("新活动"));

        // logging out closes the socket
        ZalvaLiaSDK.defaultSDK().logout(game);
        waitFor(() -> answers.contains("onLogout true") && SERVER.ping(uid) == 0);
    }
}
