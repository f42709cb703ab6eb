package com.velvara.sdklibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvara.sdklibrary.entity.userData.UserData;
import com.velvara.sdklibrary.manager.UserDataManager;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.view.dialog.AccountDialog;
import com.velvara.sdklibrary.view.floatMenu.FloatView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** SDK tests that start from a game whose player has logged in with a new account of the stand-in. */
public abstract class LoggedInTestCase extends SdkTestCase {
    protected Activity game;
    protected String user;
    protected String uid;

    /** Logs a new account in (initialising the game first if not done) as LoginActivity's button does; the login event then shows the FloatView. */
    protected void login(boolean vip) {
        if (game == null) {
            game = initGame();
        }
        // Nanotime modulo 1e9 gives a fresh name each call, such as "pc123456789", so every login
        // creates a new account on the shared server.
        user = "pc" + System.nanoTime() % 1000000000L;
        uid = SERVER.addAccount(user, "123456", null);
        SERVER.setVip(user, vip);
        // The login request goes straight to the platform, as LoginActivity's button would send
        // it.
        ZalvaLiaPlatform.instance(game).sendLoginRequest(game, user, "123456");
        // The callback records "onLogin true <uid>"; waiting for this uid skips answers from
        // earlier logins.
        waitFor(() -> answers.contains("onLogin true " + uid));
    }

    protected UserData me() {
        return UserDataManager.instance(app).getCurrentUser();
    }

    /** Places orders 1..n of the logged-in player at the stand-in, as the pay dialog's pre-order does. */
    protected void orders(int n) throws IOException {
        for (int i = 1; i <= n; i++) {
            // Each order costs 100 and is numbered o1..on. Reading the response code makes the
            // request actually go out.
            URL url = new URL(SERVER.url() + "?ct=pay&ac=preOrder&total_fee=100&uid=" + uid + "&cp_order_num=o" + i);
            ((HttpURLConnection) url.openConnection()).getResponseCode();
        }
    }

    /** Swipes a list (laid out 100 px high) to its end, which asks for the next page. */
    protected static void scrollToEnd(View root, String list) {
        View v = view(root, list);
        // A fixed 400x100 size makes the list shorter than its rows, so it can scroll. Idling
        // afterwards runs the page request the scroll posts.
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 400, 100);
        v.scrollTo(0, 100000);
        ShadowLooper.idleMainLooper();
    }

    /** The FloatView in the game's window, or null. */
    protected FloatView floatView() {
        // Only views added through the game's WindowManager are searched; the first FloatView is
        // returned.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof FloatView) {
                return (FloatView) v;
            }
        }
        return null;
    }

    /** Taps a float-menu button and answers the account centre (AccountDialog) it opens. */
    protected View openFromFloatMenu(String button) {
        click(floatView(), button);
        return dialog(AccountDialog.class).getWindow().getDecorView();
    }

    /** The rows a list (the RecyclerView stand-in) shows. */
    protected static ViewGroup rows(View root, String list) {
        // The list's first child holds the rows.
        return (ViewGroup) ((ViewGroup) view(root, list)).getChildAt(0);
    }

    protected static <T extends View> T view(View root, String id) {
        // The id is resolved in the view's own package. A name that finds nothing ends in an
        // AssertionError that names it.
        T v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        return v;
    }

    protected static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    protected static void click(View root, String id) {
        view(root, id).performClick();
        // Idles so work posted by the click handler has run when this returns.
        ShadowLooper.idleMainLooper();
    }

    protected static void type(View root, String id, String value) {
        ((TextView) view(root, id)).setText(value);
    }

    /** The newest shown dialog of this class. */
    protected static <T extends Dialog> T dialog(Class<T> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the end, so the newest matching dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i))) {
                return cls.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Asks for a code on the bind-phone form, types the one the stand-in sent, and binds. */
    protected static void bindPhone(View form, String phone) {
        type(form, "edt_tel", phone);
        click(form, "tvw_get_verify_code");
        // The code exists only after the server has handled the request, so this polls for it.
        waitFor(() -> SERVER.smsCode(phone) != null);
        type(form, "edt_verify_code", SERVER.smsCode(phone));
        click(form, "tvw_bind_phone");
    }
}
