/*
 * Tests the float menu shown over a game activity. It appears only after a login; its unread dots
 * come from the gift and notice data; and the gift and notice pages it opens in AccountDialog
 * clear those dots as the data is fetched or read. A second test builds a RedDotRadioButton from
 * an attribute set and checks its icon and dot.
 */
package com.velvara.sdklibrary.view.floatMenu;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velvara.sdklibrary.LoggedInTestCase;
import com.velvara.sdklibrary.ZalvaLiaSDK;
import com.velvara.sdklibrary.notify.bean.NotifyInfo;
import com.velvara.sdklibrary.notify.db.NotifyDAOImpl;
import com.velvara.sdklibrary.view.dialog.AccountDialog;
import com.velvara.sdklibrary.widget.redDot.RedDotRadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FloatViewTest extends LoggedInTestCase {

    /** The red dot of a RedDotRadioButton (its second child). */
    private static int dot(View root, String tab) {
        // The dot is read as the button's second child, so this depends on the child order the
        // widget builds.
        return ((ViewGroup) view(root, tab)).getChildAt(1).getVisibility();
    }

    @Test
    public void floatMenuAfterLoginShowsRedDotsThatClearWhenRead() {
        game = initGame();
        ZalvaLiaSDK.defaultSDK().showFloatMenu(game);
        // Before a login, showFloatMenu adds no float view.
        assertNull(floatView());

        login(false);
        ZalvaLiaSDK.defaultSDK().showFloatMenu(game);
        FloatView fv = floatView();
        assertEquals(VISIBLE, fv.getVisibility());
        waitFor(() -> view(fv, "ivw_gift_unread").getVisibility() == VISIBLE
                && view(fv, "ivw_notify_unread").getVisibility() == VISIBLE);
        assertEquals(VISIBLE, view(fv, "ivw_total_unread").getVisibility());
        // a tap on the logo opens the menu beside it
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart count as a tap rather than a drag. 100 ms
        // of looper time then lets the menu open.
        fv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The menu's left edge equals the logo's width, so the menu starts right after the logo.
        assertEquals(view(fv, "ivw_logo").getWidth(), view(fv, "ll_menu").getLeft());

        // the gift page fetches the list again: no newer gift, so the gift dot goes
        View root = openFromFloatMenu("tvw_gift");
        waitFor(() -> view(fv, "ivw_gift_unread").getVisibility() == GONE);
        assertEquals(VISIBLE, dot(root, "rdrb_notify"));
        dialog(AccountDialog.class).dismiss();

        // the notice page lists the server's notices; reading each one opens its page and marks it read
        View notices = openFromFloatMenu("tvw_notice");
        ViewGroup rows = rows(notices, "rvw_notify_list");
        waitFor(() -> rows.getChildCount() == 3);
        // All three rows begin unread. Clicking them in order leaves the page showing the last
        // one, article 1.
        for (int i = 0; i < 3; i++) {
            assertEquals(VISIBLE, view(rows.getChildAt(i), "ivw_notify_item_unread").getVisibility());
            rows.getChildAt(i).performClick();
        }
        assertEquals("公告", text(notices, "title_view"));
        WebView web = view(notices, "webView");
        assertEquals(SERVER.url() + "article?id=1", shadowOf(web).getLastLoadedUrl());
        // All stored notices on the first page of up to 10 are now marked read (isRead 1).
        for (NotifyInfo n : NotifyDAOImpl.getInstance(app).getNotify(1, 10)) {
            assertEquals(1, n.getIsRead());
        }
        assertEquals(GONE, view(rows.getChildAt(0), "ivw_notify_item_unread").getVisibility());
        assertEquals(GONE, view(fv, "ivw_notify_unread").getVisibility());
        assertEquals(GONE, view(fv, "ivw_total_unread").getVisibility());
        assertEquals(GONE, dot(notices, "rdrb_notify"));
    }

    @Test
    public void redDotButtonTakesItsIconAndDotFromItsAttributes() {
        // The icon and dot come only from the iconBg and isShowDot attributes, with no layout
        // inflation.
        RedDotRadioButton button = new RedDotRadioButton(app, Robolectric.buildAttributeSet()
                .addAttribute(com.pridevio.ksqx.R.attr.iconBg, "@drawable/icon_button_gift")
                .addAttribute(com.pridevio.ksqx.R.attr.isShowDot, "true").build());
        assertNotNull(((ImageView) button.getChildAt(0)).getDrawable());
        assertEquals(VISIBLE, button.getChildAt(1).getVisibility());
    }
}
