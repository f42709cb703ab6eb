/*
 * Shared base for Robolectric tests of the SDK library. A static block starts one PlatformServer
 * for the whole JVM and points the SDK's base and pay URLs at it through system properties. Before
 * each test it nulls the static reference fields of the listed SDK classes and re-registers the
 * Application, so no state carries over between tests. waitFor() is how subclasses wait for HTTP
 * answers, and initGame() gives a resumed Activity that has already passed init.
 */
package com.velvara.sdklibrary;

import android.app.Activity;
import android.app.Application;

import com.velvara.sdklibrary.callback.SDKCallback;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.entity.InitInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platformserver.PlatformServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the SDK library's tests: one server stand-in on loopback for the whole run (its URL is
 * set before GlobalConstance loads), the SDK's singletons cleared before each test, and the
 * game's part (the Application registration, an SDKCallback that records every answer).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * Static, so every test class in the JVM shares one server and its data.
     */
    protected static final PlatformServer SERVER = new PlatformServer();

    static {
        // A start failure becomes an IllegalStateException, which fails class initialisation and
        // every test that extends this class.
        try {
            SERVER.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("sdk.base.url", SERVER.url());
        System.setProperty("sdk.pay.url", SERVER.url());
    }

    /** Every SDKCallback answer, as text. */
    protected final List<String> answers = new ArrayList<>();
    /**
     * The InitInfo from the latest onInit, for tests that inspect it.
     */
    protected InitInfo initInfo;
    /**
     * Turns each callback into a line such as "onLogin true 10001" or "onFailed ERROR_PAY msg", so
     * tests can compare answers as plain strings.
     */
    protected final SDKCallback callback = new SDKCallback() {
        @Override
        public void onInit(boolean success, InitInfo info) {
            initInfo = info;
            answers.add("onInit " + success);
        }

        @Override
        public void onLogin(boolean success, String uid, String code) {
            answers.add("onLogin " + success + " " + uid);
        }

        @Override
        public void onLogout(boolean success) {
            answers.add("onLogout " + success);
        }

        @Override
        public void onFailed(ErrorEntity.ERROR_TYPE type, String msg) {
            answers.add("onFailed " + type + " " + msg);
        }
    };
    protected Application app;

    @Before
    public void resetSdk() throws Exception {
        // Class names relative to com.velvara.sdklibrary whose static state is cleared before each
        // test.
        String[] singletons = {"ZalvaLiaSDK", "CWApplicationManager", "platform.ZalvaLiaPlatform",
                "platform.ZalvaLiaPlatformHelper", "event.SDKEventManager", "manager.FloatMenuDataManager",
                "manager.CacheManager", "manager.UserDataManager", "view.SDKViewManager",
                "view.contentView.manager.ContentViewManager",
                "notify.db.NotifyDAOImpl", "view.contentView.AccountServiceContentView",
                "view.contentView.AccountGiftContentView", "view.activity.LoginActivity"};
        for (String name : singletons) {
            for (Field f : Class.forName("com.velvara.sdklibrary." + name).getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static, non-final reference fields are nulled. Primitives, constants and
                // interface-typed fields keep their values, and interface-typed fields include
                // registered listeners.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                        && !f.getType().isInterface()) { // listeners such as LoginActivity.loginListener stay
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Registers the Application again after the clearing, as the game would on a fresh start.
        app = RuntimeEnvironment.getApplication();
        CWApplicationManager.instance().onCreate(app);
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Deadline of 10 seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs main-looper tasks that background HTTP threads have posted, because callbacks
            // delivered there do not run on their own under Robolectric.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks the condition once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A resumed game activity with the SDK initialised against the stand-in. */
    protected Activity initGame() {
        // setup() drives the activity through create, start and resume.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ZalvaLiaSDK.defaultSDK().init(game, callback);
        // Blocks until the server's init answer has reached the callback.
        waitFor(() -> answers.contains("onInit true"));
        return game;
    }
}
