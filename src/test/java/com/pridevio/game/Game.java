package com.pridevio.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** Test helper: launches the app from QYFirstActivity as Android would, and plays the engine's part. */
class Game
{
    /** Activities started, by simple name; callbacks as "name IsSuccess JsonStr". */
    static final List<String> started = new ArrayList<>(), callbacks = new ArrayList<>();
    static ActivityController<? extends Activity> main;

    /** Writes the external AppConfig.json naming platform (none when null), launches, follows each started activity. */
    static QYMainActivity launch(String platform) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(ToolActivity.GetLocalFile(app), "AppConfig.json");
        file.getParentFile().mkdirs();
        // Deleting first stops an earlier test's file from leaking into a launch with no platform.
        file.delete();
        if (platform != null)
        {
            // The file holds a single "platformSDK:<name>" entry.
            Files.write(file.toPath(), ("platformSDK:" + platform).getBytes());
        }
        // Statics outlive a test in Robolectric's sandbox: re-read the config, stop the last splash's timer.
        field(ToolActivity.class, "_config").set(null, null);
        Timer timer = (Timer) field(QYMainActivity.class, "mTimer").get(null);
        if (timer != null)
        {
            timer.cancel();
        }
        started.clear();
        main = Robolectric.buildActivity(QYFirstActivity.class).setup();
        Intent next;
        // Follows each queued start in turn, for example a channel splash and then the main
        // activity. main ends as the last one.
        while ((next = shadowOf(app).getNextStartedActivity()) != null)
        {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            started.add(cls.getSimpleName());
            main = Robolectric.buildActivity(cls, next).setup();
        }
        callbacks.clear();
        // The cast assumes the chain always ends in QYMainActivity.
        QYMainActivity activity = (QYMainActivity) main.get();
        // The proxy is set only after launch, so nothing the activity sends during launch reaches
        // callbacks. A reply without IsSuccess or JsonStr fails the test.
        activity.SetProxy((name, json) -> {
            try
            {
                JSONObject o = new JSONObject(json);
                callbacks.add(name + " " + o.getString("IsSuccess") + " " + o.getString("JsonStr"));
            }
            catch (Exception e)
            {
                throw new AssertionError(json, e);
            }
        });
        return activity;
    }

    /** The engine's command, then whatever it posted to the main thread. */
    static String exec(String cmd, String param)
    {
        String ret = QYMainActivity.mQYMainActivity.ExecCmd(cmd, param);
        // Idling runs whatever the command posted, so callbacks are complete when this returns.
        idle();
        return ret;
    }

    /** The player's Back key, down and up, through the activity's window. */
    static void back(Activity activity)
    {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
        {
            // Both events are sent because Back is acted on when the key goes up.
            activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        idle();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String last()
    {
        // Null when nothing has been reported yet.
        return callbacks.isEmpty() ? null : callbacks.get(callbacks.size() - 1);
    }

    static Field field(Class<?> cls, String name) throws Exception
    {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
