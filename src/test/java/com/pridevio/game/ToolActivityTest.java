/*
 * Checks ToolActivity's static helpers against a launched QYMainActivity. Device queries are
 * compared with the running activity, the Build model and memory figures planted in the shadow
 * ActivityManager. Asset queries are compared with the real files under src/main/assets.
 * GetAppConfig parsing is checked against a file written into the directory GetLocalFile names.
 */
package com.pridevio.game;

import static com.pridevio.game.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest
{
    /** Device helpers read the running activity and system, asset helpers the app's assets. */
    @Test
    public void deviceAndAssetHelpers() throws Exception
    {
        QYMainActivity activity = launch(null);
        // assertSame checks the very instance that launch returned, not an equal copy.
        assertSame(activity, ToolActivity.GetActivity());
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals("35", ToolActivity.GetAndroidVersion());
        assertEquals(Build.MODEL, ToolActivity.GetPlatformVersion());
        assertTrue(ToolActivity.CheckOpenAssetFile("custom_splash/tips.txt"));
        assertFalse(ToolActivity.CheckOpenAssetFile("none.txt"));
        // The expected length comes from the source file on disk, so the check holds whatever
        // AppConfig.json contains. Both overloads must match it, and a missing asset gives -1.
        int len = (int) new File("src/main/assets/AppConfig.json").length();
        assertEquals(len, ToolActivity.GetAssetFileLength("AppConfig.json"));
        assertEquals(len, ToolActivity.GetAssetFileLength(activity, "AppConfig.json"));
        assertEquals(-1, ToolActivity.GetAssetFileLength("none.txt"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096;
        memory.availMem = 1024;
        // Planting this MemoryInfo in the shadow makes the RAM helpers return exactly 4096 total
        // and 1024 free instead of host values.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(4096, ToolActivity.GetRAMTotalSpace());
        assertEquals(1024, ToolActivity.GetRAMFreeSpace());
        // The local directory must not be the internal files directory; the config test below
        // writes AppConfig.json into it.
        assertFalse(ToolActivity.GetLocalFile(activity).contains("/files"));
    }

    /** AppConfig lines: # comments skipped, key and value kept as written, text after a second colon lost, read once. */
    @Test
    public void appConfigLines() throws Exception
    {
        QYMainActivity activity = launch(null);
        File file = new File(ToolActivity.GetLocalFile(activity), "AppConfig.json");
        // One line per rule: the leading # drops the a line, b keeps the space after its colon, c
        // keeps its quotes in the key, url keeps only http, and plain has no colon so it is
        // ignored.
        Files.write(file.toPath(), "#a:commented\nb: spaced\n\"c\":quoted\nurl:http://host\nplain\n".getBytes());
        // Clearing the cached _config by reflection makes the next GetAppConfig read the file just
        // written, not a result cached by earlier code.
        field(ToolActivity.class, "_config").set(null, null);
        assertEquals("d", ToolActivity.GetAppConfig(activity, "a", "d"));
        assertEquals(" spaced", ToolActivity.GetAppConfig(activity, "b", "d"));
        assertEquals("d", ToolActivity.GetAppConfig(activity, "c", "d"));
        // Key c misses while the quoted key hits, because quotes are not stripped from keys.
        assertEquals("quoted", ToolActivity.GetAppConfig(activity, "\"c\"", "d"));
        assertEquals("http", ToolActivity.GetAppConfig(activity, "url", "d"));
        assertEquals("d", ToolActivity.GetAppConfig(activity, "plain", "d"));
        // After the file is gone the value still comes back, which shows the config is held in
        // _config after the first read.
        file.delete();
        assertEquals(" spaced", ToolActivity.GetAppConfig(activity, "b", "d"));
    }
}
