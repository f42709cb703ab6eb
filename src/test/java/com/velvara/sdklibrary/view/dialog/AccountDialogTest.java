/*
 * Tests the account centre opened from the float menu as an AccountDialog, whose content views
 * swap inside a single dialog. It logs in, opens a tab, and works the views by id name against the
 * SERVER. It covers the password change, phone and identity binding, gift claiming (including a
 * stale AccountActivity list and a recycled adapter row), recharge history paging and its empty
 * state, the service pages, and the back stack that changeView builds. Server state such as
 * password, phone, auth flag and gifts is checked through me() and the cache.
 */
package com.velvara.sdklibrary.view.dialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.webkit.WebView;

import com.velvara.sdklibrary.LoggedInTestCase;
import com.velvara.sdklibrary.adapter.gift.AccountGiftAdapter;
import com.velvara.sdklibrary.holder.base.BaseHolder;
import com.velvara.sdklibrary.http.response.AccountGiftListResponse;
import com.velvara.sdklibrary.manager.CacheManager;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.view.activity.AccountActivity;
import com.velvara.sdklibrary.view.contentView.AccountWebContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre as the float menu opens it: AccountDialog and its content views. */
public class AccountDialogTest extends LoggedInTestCase {

    /**
     * Waits until the latest toast shows exactly this text, because toasts that follow network
     * answers arrive after the click returns.
     */
    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userInfoAndChangePassword() {
        login(false);
        View root = openFromFloatMenu("tvw_account");
        assertEquals("用户名：" + user, text(root, "tvw_account_name"));
        click(root, "tvw_change_pwd");
        type(root, "edt_original_pwd", "000000");
        type(root, "edt_new_pwd", "654321");
        type(root, "edt_pwd_confirm", "654321");
        click(root, "tvw_confirm_change");
        // The first attempt uses a wrong original password, so the server refuses it and the
        // stored password stays unchanged.
        toast("原密码错误");
        type(root, "edt_original_pwd", "123456");
        click(root, "tvw_confirm_change");
        waitFor(() -> "654321".equals(me().getPwd()));
        ZalvaLiaPlatform.instance(game).sendLoginRequest(game, user, "654321");
        // login(false) already produced one "onLogin true" answer for this uid, so a count of 2
        // means the new password logged in a second time.
        waitFor(() -> Collections.frequency(answers, "onLogin true " + uid) == 2);
    }

    @Test
    public void bindPhoneAndRealName() {
        login(false);
        View root = openFromFloatMenu("tvw_account");
        click(root, "tvw_bind_phone");
        bindPhone(root, "137" + uid + "123");
        waitFor(() -> me().getIsPhone());
        click(root, "back");
        click(root, "tvw_id_verify");
        type(root, "edt_username", "张三");
        type(root, "edt_identify_num", "110101199003071234");
        click(root, "tvw_bind_id");
        // The first identity number fails the local format check, so only the second one reaches
        // the server.
        toast("身份证号码格式不正确");
        type(root, "edt_identify_num", "11010519491231002X");
        click(root, "tvw_bind_id");
        waitFor(() -> me().getIsAuth());

        // the next opening shows both pages finished, without their forms
        dialog(AccountDialog.class).dismiss();
        View again = openFromFloatMenu("tvw_account");
        click(again, "tvw_bind_phone");
        // On the second opening the phone page has no number field, because the bound state
        // replaces the form.
        assertNull(again.findViewById(again.getResources().getIdentifier("edt_tel", "id", app.getPackageName())));
    }

    @Test
    public void giftReceivedShowsItsCodeAndIsRefusedASecondTime() {
        login(false);
        // the activity's gift tab, loaded first, still offers the gift after the dialog received it
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class,
                new Intent(app, AccountActivity.class).putExtra("selectedItem", 1)).setup().get();
        View stale = activity.getWindow().getDecorView();
        waitFor(() -> rows(stale, "rcv_gift_list").getChildCount() == 3);

        View root = openFromFloatMenu("tvw_gift");
        ViewGroup gifts = rows(root, "rcv_gift_list");
        waitFor(() -> gifts.getChildCount() == 3);
        assertEquals("新手礼包", text(gifts.getChildAt(0), "tvw_gift_name"));
        assertEquals("已经领完了", text(gifts.getChildAt(2), "tvw_is_received"));
        click(gifts.getChildAt(0), "tvw_is_received");
        waitFor(() -> "已领取".equals(text(gifts.getChildAt(0), "tvw_is_received")));
        assertTrue(view(gifts.getChildAt(0), "tvw_receive_result").isShown());

        click(root, "rbt_received_gift");
        ViewGroup received = rows(root, "rcv_received_gift_list");
        waitFor(() -> received.getChildCount() == 1);
        String code = text(received.getChildAt(0), "tvw_gift_activation_code");
        // The received list shows the activation code that came with the claim, and this code is
        // 12 characters long.
        assertEquals(12, code.length());

        // Claiming from the stale list fails with the "already received" toast. Pressing tvw_menu
        // then makes that same list show the one received gift and its code.
        click(rows(stale, "rcv_gift_list").getChildAt(0), "tvw_is_received");
        toast("您已领取过该礼包");
        click(stale, "tvw_menu");
        waitFor(() -> rows(stale, "rcv_gift_list").getChildCount() == 1);
        assertEquals(code, text(rows(stale, "rcv_gift_list").getChildAt(0), "tvw_gift_activation_code"));
    }

    @Test
    public void rechargeHistoryListsTheOrdersAndLoadsMore() throws Exception {
        login(false);
        orders(12);
        View root = openFromFloatMenu("tvw_account");
        click(root, "tvw_recharge_list");
        waitFor(() -> rows(root, "rvw_recharge_list").getChildCount() == 10);
        View newest = rows(root, "rvw_recharge_list").getChildAt(0);
        // Rows come newest first: order o12 of 12 is at the top, shown with its amount and unpaid
        // status.
        assertEquals("o12", text(newest, "tvw_recharge_order"));
        assertEquals("1.00元", text(newest, "tvw_recharge_money"));
        assertEquals("未支付", text(newest, "tvw_recharge_status"));
        scrollToEnd(root, "rvw_recharge_list");
        waitFor(() -> rows(root, "rvw_recharge_list").getChildCount() == 12);
    }

    @Test
    public void serviceAndVipServiceShowTheServersContactsAndQuestions() {
        // login(true) is used here, unlike the other tests.
        login(true);
        View root = openFromFloatMenu("tvw_service");
        waitFor(() -> "800012345".equals(text(root, "tvw_service_qq")));
        assertEquals("service@example.com", text(root, "tvw_service_mail"));
        click(root, "rbt_service_question");
        ViewGroup questions = rows(root, "rvw_question_list");
        waitFor(() -> questions.getChildCount() == 3);
        questions.getChildAt(0).performClick();
        // Opening a question swaps in a web page titled with the question and loading article 101.
        assertEquals("如何找回密码？", text(root, "title_view"));
        WebView web = view(root, "webView");
        assertEquals(SERVER.url() + "article?id=101", shadowOf(web).getLastLoadedUrl());

        click(root, "rdrb_vip_service");
        waitFor(() -> "400-000-9999".equals(text(root, "tvw_service_phone")));
        assertEquals("VIP客服", text(root, "title_view"));
    }

    @Test
    public void backWalksThePagesShownBackInOrder() {
        login(false);
        View root = openFromFloatMenu("tvw_service");
        for (String title : new String[] {"A", "B", "C"}) {
            // Each changeView pushes a page onto the dialog's stack, so after A, B and C, back
            // shows B and then A.
            dialog(AccountDialog.class).changeView(new AccountWebContent.Builder(game, title, SERVER.url()).build());
        }
        click(root, "back");
        assertEquals("B", text(root, "title_view"));
        click(root, "back");
        assertEquals("A", text(root, "title_view"));
    }

    @Test
    public void rechargeHistoryShowsTheEmptyStateWhenItsRequestFails() throws Exception {
        login(false);
        orders(1);
        // With the token replaced, the recharge request fails, and the page shows its empty-state
        // image instead of rows.
        me().setToken("expired");
        View root = openFromFloatMenu("tvw_account");
        click(root, "tvw_recharge_list");
        waitFor(() -> view(root, "ivw_empty").isShown());
    }

    @Test
    public void giftRowReusedBeforeTheClaimIsAnsweredShowsItsNewGift() {
        login(false);
        waitFor(() -> CacheManager.instance(app).getGiftCache() != null);
        List<AccountGiftListResponse.GiftData> gifts = CacheManager.instance(app).getGiftCache().getData();
        // The adapter is fed the cached gift list directly, with no dialog, so the test controls
        // binding by hand.
        AccountGiftAdapter adapter = new AccountGiftAdapter(gifts);
        BaseHolder<AccountGiftListResponse.GiftData> row = adapter.onCreateViewHolder(new FrameLayout(game), 0);
        adapter.onBindViewHolder(row, 0);
        view(row.itemView, "tvw_is_received").performClick();
        // The row is rebound to position 2 before the claim's answer comes back. When that answer
        // arrives, it must update gift 0's data and leave the row showing the third gift's label.
        adapter.onBindViewHolder(row, 2); // scrolled before the answer: the row now shows the third gift
        waitFor(() -> gifts.get(0).isReceived() == 2);
        assertEquals("已经领完了", text(row.itemView, "tvw_is_received"));
    }
}
