/*
 * Tests the update dialog that the SDK's init shows when the SERVER reports a newer version. The
 * tests confirm a download and check the installed file byte for byte, count down the cancels
 * after which an optional update stops appearing, and turn the exit of a forced update into an
 * exception so it can be checked. The served version is set before each init and reset after each
 * test.
 */
package com.velvara.sdklibrary.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.velvara.sdklibrary.SdkTestCase;
import com.velvara.sdklibrary.ZalvaLiaSDK;
import com.velvara.sdklibrary.download.service.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateDialogTest extends SdkTestCase {
    private Activity game;

    /**
     * The served update is set back to 1.0.0, not forced, after every test, because each test here
     * changes it on the shared SERVER.
     */
    @After
    public void noUpdate() {
        SERVER.setUpdate("1.0.0", false);
    }

    /** Starts the game's init and returns the update dialog it shows. */
    private UpdateDialog initShowsUpdate() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ZalvaLiaSDK.defaultSDK().init(game, callback);
        // The dialog opens only after init's version check returns, so the wait polls until it is
        // both the latest dialog and showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static TextView view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void confirmDownloadsTheServedFileAndAsksToInstallIt() throws Exception {
        SERVER.setUpdate("1.0.1", false);
        UpdateDialog dialog = initShowsUpdate();
        assertEquals("版本:1.0.1", view(dialog, "tvw_update_version").getText().toString());
        assertEquals("未下载", view(dialog, "tvw_update_state").getText().toString());
        view(dialog, "tvw_confirm").performClick();
        // not on Wi-Fi: the code asks first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(game).getNextStartedService();
        // Robolectric does not run the service on its own, so the test creates it and delivers one
        // start command (id 1) itself.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        waitFor(() -> "正在升级（100%）".equals(view(dialog, "tvw_download_progress").getText().toString()));

        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.pridevio.ksqx.velvaRa", install.getData().getAuthority());
        // The content URI's path starts with "/root", and the rest is the file's absolute path;
        // the download is compared byte for byte with what the SERVER serves.
        File apk = new File(install.getData().getPath().substring("/root".length()));
        assertEquals("ZalvaLia1.0.1.apk", apk.getName());
        try (InputStream served = new URL(SERVER.url() + "download/ZalvaLia1.0.1.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void anOptionalUpdateStopsShowingAfterThreeCancels() throws Exception {
        SERVER.setUpdate("1.0.1", false);
        for (int i = 0; i < 3; i++) {
            // Each round clears the SDK and the recorded answers, so answers.get(0) is the init
            // result that the cancel produced.
            resetSdk();
            answers.clear();
            view(initShowsUpdate(), "tvw_cancel").performClick();
            assertEquals("onInit true", answers.get(0));
        }
        resetSdk();
        initGame();
        // Three dialogs were shown in the three rounds; a fourth init after three cancels shows
        // none, so the total stays at 3.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        SERVER.setUpdate("1.0.1", true);
        UpdateDialog dialog = initShowsUpdate();
        TextView cancel = view(dialog, "tvw_cancel");
        assertEquals("退出", cancel.getText().toString());
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so checkExit throws instead. checkPermission is made
        // empty so that every other check, including restoring the manager, still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, cancel::performClick).getMessage());
            // Back on a forced update takes the same exit path, so it throws as well.
            assertThrows(SecurityException.class, dialog::onBackPressed);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(dialog.isShowing());
        // Neither the exit nor the back press reports anything to the game, and the dialog stays
        // open.
        assertTrue(answers.isEmpty());
    }
}
