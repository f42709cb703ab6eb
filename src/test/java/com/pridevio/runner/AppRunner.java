/*
 * A JUnit test that doubles as a scripted driver. main runs it through JUnitCore. The static block
 * fills COMMANDS, and SdkGame adds its own. run reads lines, hands each to its Command, then calls
 * follow and printScreen. The controller stack, the paused set and lastToast are static state
 * shared by every command. follow keeps the stack in step with what the app started or finished,
 * and find, tap, key and png act on the windows it leaves showing. Faults are printed with the app
 * frame that where finds, so a bad line does not end the script.
 */
package com.pridevio.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridevio.game.QYFirstActivity;
import com.pridevio.game.QYMainActivity;
import com.pridevio.game.ToolActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the app from its launcher under Robolectric and plays the host's part: the engine (a proxy that
 * prints every callback, "exec" lines to ExecCmd) and the player's hands. Commands, one a line, come from
 * the file named by -Drun.script, else from standard input; after each one the runner follows every
 * activity the code started and prints the texts showing. To add a command, put one more entry in
 * COMMANDS; to start something (a server) before the first command, add it to AT_START.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner
{
    /**
     * For "type edt_name  Bob Lee", words[1] is edt_name and rest is "edt_name  Bob Lee", trimmed
     * but with inner spacing kept.
     */
    public interface Command
    {
        /** words[0] is the command name; rest is the text after it. */
        void run(String[] words, String rest) throws Exception;
    }

    /**
     * Insertion order is kept, so the unknown-command message lists commands in the order they
     * were registered.
     */
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();
    /**
     * Each hook runs once, after the script reader opens and before the first line is read.
     */
    public static final List<Runnable> AT_START = new ArrayList<>();
    /**
     * Controllers of the live activities, oldest first; the last entry is the activity on top.
     */
    static final List<ActivityController<?>> stack = new ArrayList<>();
    /** Activities covered by a later one: paused until it finishes. */
    static final Set<ActivityController<?>> paused = new HashSet<>();
    /**
     * The toast text printed last, so one toast is not printed again after every later command.
     */
    static String lastToast;

    /**
     * Runs once when the class loads, before run, so every command exists when the first script
     * line is read.
     */
    static
    {
        COMMANDS.put("launch", (w, rest) -> {
            // The device's part: a battery state, told to receivers as they register.
            app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                    .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
            // Only the launcher is started directly; every later activity is started by follow.
            start(new Intent(app(), QYFirstActivity.class));
        });
        COMMANDS.put("config", (w, rest) -> {
            // Replaces the whole file with one line, so "config x" leaves only platformSDK:x. The
            // directory is created first so the write does not fail when it is absent.
            Path file = Paths.get(ToolActivity.GetLocalFile(app()), "AppConfig.json");
            Files.createDirectories(file.getParent());
            Files.write(file, ("platformSDK:" + rest).getBytes(StandardCharsets.UTF_8));
        });
        COMMANDS.put("exec", (w, rest) -> {
            // Split once: "exec login a b" calls ExecCmd("login", "a b"), and a bare name gets an
            // empty argument.
            String[] p = rest.split(" ", 2);
            out("= " + QYMainActivity.mQYMainActivity.ExecCmd(p[0], p.length > 1 ? p[1] : ""));
        });
        COMMANDS.put("click", (w, rest) -> tap(find(rest)));
        // The value is rest after the id: "type edt_name  Bob Lee" sets "Bob Lee".
        COMMANDS.put("type", (w, rest) -> ((TextView) find(w[1])).setText(rest.substring(w[1].length()).trim()));
        COMMANDS.put("back", (w, rest) -> key(KeyEvent.KEYCODE_BACK));
        COMMANDS.put("key", (w, rest) -> key(Integer.parseInt(w[1])));
        COMMANDS.put("install", (w, rest) -> {
            PackageInfo info = new PackageInfo();
            info.packageName = w[1];
            // Registers the package with the shadow PackageManager, so lookups of that name find
            // it installed.
            shadowOf(app().getPackageManager()).installPackage(info);
        });
        COMMANDS.put("signal", (w, rest) -> shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                .setSignalStrength(new SignalStrength()));
        // Advances the main looper's clock by the given milliseconds, running whatever was posted
        // with a delay inside that span.
        COMMANDS.put("idle", (w, rest) -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1]))));
        COMMANDS.put("png", (w, rest) -> png(rest));
        COMMANDS.put("wait", (w, rest) -> {
            // Lets answers from the server stand-in (other threads) arrive, then runs what they posted.
            for (long end = System.currentTimeMillis() + Long.parseLong(w[1]); System.currentTimeMillis() < end; )
            {
                shadowOf(Looper.getMainLooper()).idle();
                // The 20 ms sleep between drains gives the other threads time to post.
                Thread.sleep(20);
            }
        });
        // Called in this block so the sdk and server commands and the server start hook exist
        // before run reads its first line.
        SdkGame.register();
    }

    /**
     * Runs the test as a plain program. Failure traces print with the same ! prefix as command
     * faults, and the exit code is 0 only on success.
     */
    public static void main(String[] args)
    {
        Result result = JUnitCore.runClasses(AppRunner.class);
        result.getFailures().forEach(f -> out("! " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception
    {
        // An empty property means standard input; a script file is read as UTF-8.
        String script = System.getProperty("run.script", "");
        BufferedReader in = new BufferedReader(script.isEmpty()
                ? new InputStreamReader(System.in, StandardCharsets.UTF_8) : new FileReader(script, StandardCharsets.UTF_8));
        AT_START.forEach(Runnable::run);
        String line;
        while ((line = in.readLine()) != null)
        {
            line = line.trim();
            // Blank and # lines are skipped without echo or a screen print.
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            out("> " + line);
            String[] words = line.split("\\s+");
            Command command = COMMANDS.get(words[0]);
            try
            {
                // An unknown name is thrown inside the try, so it is reported like any command
                // fault instead of ending the run.
                if (command == null)
                {
                    throw new IllegalArgumentException("unknown command; known: " + COMMANDS.keySet());
                }
                command.run(words, line.substring(words[0].length()).trim());
            }
            catch (Throwable t)
            {
                // Throwable is caught, errors included, so one failing command does not stop the
                // script.
                out("! " + t + where(t));
            }
            // follow and printScreen run even after a fault, since a command may have started
            // activities before throwing.
            follow();
            printScreen();
        }
    }

    /** The app's own frame where a fault arose. */
    static String where(Throwable t)
    {
        // Frames run from the innermost out, so the deepest app frame is reported; a fault with no
        // app frame gives an empty string.
        for (StackTraceElement e : t.getStackTrace())
        {
            if (e.getClassName().startsWith("com.velvara") || e.getClassName().startsWith("com.pridevio.game"))
            {
                return " at " + e;
            }
        }
        return "";
    }

    public static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    public static void out(String text)
    {
        System.out.println(text);
    }

    /** The activity on top, or null. */
    public static Activity top()
    {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    static void start(Intent intent) throws Exception
    {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        out("  start " + cls.getSimpleName());
        // paused.add is false when the top is already paused, so no activity is paused twice.
        if (!stack.isEmpty() && paused.add(stack.get(stack.size() - 1)))
        {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(cls, intent));
        // setup takes the new activity through create, start and resume before it becomes the top.
        stack.get(stack.size() - 1).setup();
    }

    /** Runs what is due, starts each activity the code asked for, closes the finished ones, sets the engine's proxy. */
    static void follow()
    {
        // Posted work runs first, so starts requested from runnables already queued are seen by
        // the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null)
        {
            if (next.getComponent() == null)
            {
                // For another app (an installer, a browser): told, not run.
                out("  intent " + next.getAction() + " " + next.getData() + " " + next.getType());
                continue;
            }
            try
            {
                start(next);
            }
            catch (Throwable t)
            {
                // When setup throws, its half-built controller is dropped from the top. The paused
                // activity below it stays in paused and is resumed further down.
                stack.remove(stack.size() - 1);
                out("! " + next.getComponent().getShortClassName() + " threw " + t + where(t));
            }
            // Idling after each start runs the new activity's posted work, which may request more
            // activities for this same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        while ((next = shadowOf(app()).getNextStartedService()) != null)
        {
            // Robolectric runs no service by itself: start each one the code asked for.
            try
            {
                out("  service " + next.getComponent().getShortClassName());
                // Each service is created and given one start command with flags 0 and start id 1.
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                        .create().startCommand(0, 1);
            }
            catch (Throwable t)
            {
                out("! " + next.getComponent().getShortClassName() + " threw " + t + where(t));
            }
        }
        // Walks from the top down, so removing by index does not shift the entries still to be
        // checked.
        for (int i = stack.size() - 1; i >= 0; i--)
        {
            if (stack.get(i).get().isFinishing())
            {
                ActivityController<?> done = stack.remove(i);
                // An activity already paused is only stopped and destroyed; one still resumed is
                // paused first, so the lifecycle runs in order.
                out("  finish " + (paused.remove(done) ? done : done.pause()).stop().destroy().get().getClass().getSimpleName());
            }
        }
        // The top is resumed only if a later start paused it, so finishing a middle activity never
        // resumes one already running.
        if (!stack.isEmpty() && paused.remove(stack.get(stack.size() - 1)))
        {
            stack.get(stack.size() - 1).resume();
        }
        // The proxy is set once, as soon as the main activity exists; each engine callback then
        // prints as "< name json".
        if (QYMainActivity.mQYMainActivity != null && QYMainActivity.mProxy == null)
        {
            QYMainActivity.mQYMainActivity.SetProxy((name, json) -> out("< " + name + " " + json));
        }
    }

    static List<Window> windows()
    {
        // The activity window comes first and the showing dialogs follow in recorded order, so key
        // takes the last entry as the topmost.
        List<Window> list = new ArrayList<>();
        if (top() != null)
        {
            list.add(top().getWindow());
        }
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            if (d.isShowing())
            {
                list.add(d.getWindow());
            }
        }
        return list;
    }

    /** Views the code added to the window manager itself (the float menu, popups), showing. */
    @SuppressWarnings("unchecked")
    static List<View> otherWindows() throws Exception
    {
        // WindowManagerGlobal is not public API, so it is reached by reflection to list every view
        // added to the window manager.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> list = new ArrayList<>();
        for (View v : (List<View>) global.getClass().getMethod("getWindowViews").invoke(global))
        {
            boolean known = false;
            for (ActivityController<?> c : stack)
            {
                // A view that is some activity's or dialog's decor is already covered by
                // windows(), so only views the code added itself remain.
                known |= c.get().getWindow().getDecorView() == v;
            }
            for (Dialog d : ShadowDialog.getShownDialogs())
            {
                known |= d.getWindow().getDecorView() == v;
            }
            if (!known && v.isShown())
            {
                list.add(v);
            }
        }
        return list;
    }

    static void printScreen() throws Exception
    {
        for (Window w : windows())
        {
            StringBuilder sb = new StringBuilder();
            texts(w.getDecorView(), sb);
            out("  [" + (w.getCallback() instanceof Activity ? w.getCallback().getClass().getSimpleName() : "dialog") + "]" + sb);
        }
        for (View v : otherWindows())
        {
            StringBuilder sb = new StringBuilder();
            texts(v, sb);
            out("  [window " + v.getClass().getSimpleName() + "]" + sb);
        }
        // Robolectric keeps the latest toast across commands; comparing with lastToast prints each
        // new text once.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast))
        {
            out("  [toast] " + (lastToast = toast));
        }
    }

    static void texts(View v, StringBuilder sb)
    {
        // A hidden subtree is skipped whole, so text on pages not showing never appears.
        if (!v.isShown())
        {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
        {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The showing view with this id name (the app's ids, then Android's): added windows, then dialogs, then the activity. */
    static View find(String idName) throws Exception
    {
        List<View> roots = new ArrayList<>();
        for (Window w : windows())
        {
            roots.add(0, w.getDecorView());
        }
        // roots ends up as added windows, then dialogs newest first, then the activity, so the
        // topmost match wins.
        roots.addAll(0, otherWindows());
        for (String pkg : new String[] {app().getPackageName(), "android"})
        {
            // getIdentifier gives 0 for an unknown name, which skips the search in this package so
            // the next package is tried.
            int id = app().getResources().getIdentifier(idName, "id", pkg);
            for (View root : roots)
            {
                View v = id == 0 ? null : shown(root, id);
                if (v != null)
                {
                    return v;
                }
            }
        }
        throw new IllegalArgumentException("no view showing with id " + idName);
    }

    /** The first showing view with this id in the tree (hidden pages keep views with the same ids). */
    static View shown(View v, int id)
    {
        // isShown is false when the view or any ancestor is not visible, so a hidden page's view
        // with the same id is never returned.
        if (!v.isShown())
        {
            return null;
        }
        if (v.getId() == id)
        {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at the middle of the view, through its window as a touch goes; a view not laid out is clicked. */
    static void tap(View v)
    {
        // A width of 0 means no layout yet, so its coordinates are meaningless; performClick runs
        // the listener instead.
        if (v.getWidth() == 0)
        {
            v.performClick();
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The tap lands at the centre in window coordinates: a view at (20, 40) that is 100 by 60
        // is tapped at (70, 70).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view, the events take the normal touch path, so parents can intercept
        // as they would on a device.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Presses a key on the top dialog, else on the top activity. */
    static void key(int code)
    {
        List<Window> ws = windows();
        // The target is the newest showing dialog, or the activity when none is showing, and it
        // gets down then up.
        Window.Callback target = ws.get(ws.size() - 1).getCallback();
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    static void png(String file) throws Exception
    {
        // The top activity's decor sets the image size. With no activity on top this throws, and
        // run prints the fault.
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The first window is the activity's own and is skipped. Each dialog is centred, so a
        // 600-wide dialog on a 1080 screen shifts 240 px.
        for (Window w : windows().subList(1, windows().size()))
        {
            View d = w.getDecorView();
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        for (View v : otherWindows())
        {
            // Where the code placed it (top-left gravity), kept on the screen.
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) v.getLayoutParams();
            canvas.save();
            // min pulls a view placed past the right or bottom edge back to end at that edge: 200
            // wide at x 1000 on 1080 is drawn at 880.
            canvas.translate(Math.min(at.x, root.getWidth() - v.getWidth()), Math.min(at.y, root.getHeight() - v.getHeight()));
            v.draw(canvas);
            canvas.restore();
        }
        try (OutputStream os = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        out("  saved " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
