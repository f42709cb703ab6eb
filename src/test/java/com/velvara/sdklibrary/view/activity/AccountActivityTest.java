/*
 * Opens AccountActivity directly by intent, with the tab index it should start on in the
 * "selectedItem" extra, and works its fragment pages by view-id name. The tests cover binding a
 * phone and a real name, paging the recharge history, opening a notice, and using
 * BindPhoneActivity on its own. Every test logs in first, because the pages read the logged-in
 * user and query the SERVER as that user.
 */
package com.velvara.sdklibrary.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velvara.sdklibrary.LoggedInTestCase;
import com.velvara.sdklibrary.notify.db.NotifyDAOImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre as a game starts it by intent (AccountActivity and its fragments), and BindPhoneActivity. */
public class AccountActivityTest extends LoggedInTestCase {
    /**
     * Holds the activity that start built most recently; page() searches only this activity's
     * window.
     */
    private AccountActivity activity;

    private View start(int selectedItem) {
        // setup() drives the activity through create, start and resume, so the requested tab's
        // page is already attached when this returns.
        activity = Robolectric.buildActivity(AccountActivity.class,
                new Intent(app, AccountActivity.class).putExtra("selectedItem", selectedItem)).setup().get();
        return page();
    }

    /** The fragment page shown in the container (the hidden ones are gone). */
    private View page() {
        ShadowLooper.idleMainLooper();
        ViewGroup container = view(activity.getWindow().getDecorView(), "container");
        // The loop scans from the last child backwards, so if several pages are visible, the one
        // added most recently wins.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void userPageBindsPhoneAndRealName() {
        login(false);
        View home = start(0);
        assertEquals("账号：" + user, text(home, "tvw_account_name"));
        click(home, "tvw_bind_phone");
        // The number is built from the uid so that each user gets a distinct phone; a uid of 10001
        // would give 13610001123.
        bindPhone(page(), "136" + uid + "123");
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me().getIsPhone());

        click(page(), "tvw_id_verify");
        View id = page();
        type(id, "edt_username", "张三");
        type(id, "edt_identify_num", "11010519491231002X");
        click(id, "tvw_bind_id");
        waitFor(() -> me().getIsAuth());
    }

    @Test
    public void rechargePageLoadsTheLastPage() throws Exception {
        login(false);
        orders(12);
        click(start(0), "tvw_recharge_list");
        View list = page();
        // The first request fills 10 rows. Only after scrolling to the end does a second request
        // add the remaining 2 of the 12 orders.
        waitFor(() -> rows(list, "rvw_recharge_list").getChildCount() == 10);
        scrollToEnd(list, "rvw_recharge_list");
        waitFor(() -> rows(list, "rvw_recharge_list").getChildCount() == 12);
    }

    @Test
    public void noticeTabOpensANoticeAndMarksItRead() {
        login(false);
        View notices = start(2);
        waitFor(() -> rows(notices, "rvw_notify_list").getChildCount() == 3);
        rows(notices, "rvw_notify_list").getChildAt(0).performClick();
        WebView web = view(page(), "webView");
        // The first row opens article 3, and the local notice table then records notice "3" as
        // read (isRead 1).
        assertEquals(SERVER.url() + "article?id=3", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, NotifyDAOImpl.getInstance(app).getNotifyInfo("3").getIsRead());
    }

    @Test
    public void bindPhoneActivityBindsWithACode() {
        login(false);
        View root = Robolectric.buildActivity(BindPhoneActivity.class).setup().get().getWindow().getDecorView();
        click(root, "tvw_start_bind_phone");
        assertTrue(view(root, "bind_phone_content").isShown());
        // a phone that another account holds is refused, and no countdown starts
        type(root, "edt_tel", "13800000000");
        click(root, "tvw_get_verify_code");
        waitFor(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // After two seconds of looper time the button still shows its original label, which proves
        // that no countdown was started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(root, "tvw_get_verify_code"));
        bindPhone(root, "135" + uid + "123");
        waitFor(() -> me().getIsPhone());
    }

    @Test
    public void eachScreenKeepsItsOwnTabChecked() {
        login(false);
        // Two separate activities are started; opening the second on tab 2 must not clear the gift
        // tab that the first one selected.
        start(1);
        View first = activity.getWindow().getDecorView();
        start(2);
        assertTrue(view(first, "rdrb_gift").isSelected());
    }
}
