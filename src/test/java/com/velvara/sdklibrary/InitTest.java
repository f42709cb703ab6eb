/*
 * Tests SDK initialisation through the helpers of SdkTestCase. It covers activity tracking by
 * SDKViewManager, and a normal init with the activation file it writes. It also covers init with
 * no update section called twice, and an init the server refuses because its key for the game
 * differs. Tests that change the server's settings restore them in finally, so later tests see the
 * defaults.
 */
package com.velvara.sdklibrary;

import android.app.Activity;
import android.os.Environment;

import com.velvara.sdklibrary.util.FileUtil;
import com.velvara.sdklibrary.view.SDKViewManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InitTest extends SdkTestCase {
    @Test
    public void applicationRegistrationTracksOpenAndCurrentActivities() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The first activity is paused before the second starts, so the second is current while
        // both stay listed, oldest first.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        SDKViewManager views = SDKViewManager.instance(app);
        assertEquals(Arrays.asList(first.get(), second.get()), views.getActivityList());
        assertEquals(second.get(), views.getCurrentActivity());
        second.pause().stop().destroy();
        assertEquals(Arrays.asList(first.get()), views.getActivityList());
        // Destroying the current activity removes it and leaves no current one, even though the
        // first is still open.
        assertNull(views.getCurrentActivity());
    }

    @Test
    public void initAnswersWithTheServersInitInfoAndActivatesTheDevice() {
        initGame();
        assertEquals("1", initInfo.getGame_id());
        File active = new File(Environment.getExternalStorageDirectory(), "ZALVALIA/1/active.json");
        // Activation is written in the background, so the file is polled until it maps game id 1
        // to true.
        waitFor(() -> "{\"1\":true}".equals(FileUtil.readString(active.getPath(), "utf-8")));
    }

    /** Init answers when the server sends no update section, and answers again when called a second time. */
    @Test
    public void initWithoutAnUpdateSectionAndASecondInitBothAnswer() {
        SERVER.setUpdate(null, false);
        try {
            Activity game = initGame();
            ZalvaLiaSDK.defaultSDK().init(game, callback);
            // Both init calls must each produce "onInit true", showing the second init is answered
            // again rather than ignored.
            waitFor(() -> answers.size() == 2);
            assertEquals(Arrays.asList("onInit true", "onInit true"), answers);
            assertEquals("1", initInfo.getGame_id());
        } finally {
            SERVER.setUpdate("1.0.0", false);
        }
    }

    /** The stand-in checks the sign with its own key for the game: another key means a refused init. */
    @Test
    public void initSignedWithAnotherKeyFails() {
        SERVER.setGameKey("1", "another_key");
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            ZalvaLiaSDK.defaultSDK().init(game, callback);
            waitFor(() -> !answers.isEmpty());
        } finally {
            // Restored in finally before the assertions, so a failing assertion cannot leave the
            // other key set for later tests.
            SERVER.setGameKey("1", "test_game_key");
        }
        assertTrue(answers.get(0), answers.get(0).startsWith("onFailed ERROR_INIT") && answers.get(0).contains("签名错误"));
        // Exactly one answer: a refused init reports onFailed and shows the toast without also
        // calling onInit.
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("初始化失败,请重启游戏再次尝试", ShadowToast.getTextOfLatestToast());
    }
}
