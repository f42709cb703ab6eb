package com.velvara.sdklibrary.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvara.sdklibrary.SdkTestCase;
import com.velvara.sdklibrary.ZalvaLiaSDK;
import com.velvara.sdklibrary.view.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game asks the SDK to log in; the player works the login screen by view-id names. */
public abstract class LoginPageTestCase extends SdkTestCase {
    protected Activity game;
    protected LoginActivity page;
    protected ActivityController<LoginActivity> pageController;

    /** ZalvaLiaSDK.login from a game activity, then the LoginActivity the SDK started. */
    protected void openLogin() {
        // Every test starts from a fresh game activity that the SDK is then asked to log in from.
        game = initGame();
        ZalvaLiaSDK.defaultSDK().login(game);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Build the activity from the intent the SDK sent, so its extras reach LoginActivity.
        // setup() runs it through create, start and resume.
        pageController = Robolectric.buildActivity(LoginActivity.class, started).setup();
        page = pageController.get();
        // Let work posted during start-up run before any view is read.
        ShadowLooper.idleMainLooper();
    }

    protected int id(String name) {
        // Returns 0 when the app's package has no id of that name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The view by id name on the page shown now (hidden pages keep their views). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String name) {
        // content_view holds one child per page. Hidden pages keep their views, so a plain
        // findViewById could return a same-named field from a hidden page.
        ViewGroup pages = page.findViewById(id("content_view"));
        for (int i = 0; i < pages.getChildCount(); i++) {
            View shown = pages.getChildAt(i);
            if (shown.getVisibility() == View.VISIBLE && shown.findViewById(id(name)) != null) {
                return (T) shown.findViewById(id(name));
            }
        }
        // Views outside content_view are looked up on the whole activity. This returns null when
        // nothing matches.
        return (T) page.findViewById(id(name));
    }

    /** True when the page shown now has this view. */
    protected boolean shows(String name) {
        View found = view(name);
        // A view from a popup or dialog has another root. isShown also needs every ancestor to be
        // visible.
        return found != null && found.getRootView() == page.getWindow().getDecorView()
                && found.isShown();
    }

    protected String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    protected void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    protected void click(String name) {
        // An unknown name gives null here, and so a NullPointerException.
        view(name).performClick();
        // Run what the click posted to the main looper before the test reads the result.
        ShadowLooper.idleMainLooper();
    }
}
