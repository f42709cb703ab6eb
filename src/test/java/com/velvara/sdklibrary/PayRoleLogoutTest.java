/*
 * Drives the game-facing pay, submitRoleData and logout entry points after a real login through
 * the SDK's login page, checking both what the game hears on its SDKCallback and what the local
 * PlatformServer records. Each test starts from login(), which leaves the logged-in uid in the uid
 * field and empties Robolectric's started-activity queue. Later checks on started activities
 * therefore see only what the call under test opened. The pay and role tests read the private uid
 * field by reflection to show the SDK overwrote the caller's value with the logged-in one.
 */
package com.velvara.sdklibrary;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvara.sdklibrary.callback.SDKSimpleCallBack;
import com.velvara.sdklibrary.entity.ErrorEntity;
import com.velvara.sdklibrary.entity.pay.PayInfo;
import com.velvara.sdklibrary.entity.role.SubmitRoleData;
import com.velvara.sdklibrary.event.SDKEvent;
import com.velvara.sdklibrary.event.SDKEventManager;
import com.velvara.sdklibrary.http.response.RechargeListResponse;
import com.velvara.sdklibrary.platform.ZalvaLiaPlatform;
import com.velvara.sdklibrary.view.LoginPageTestCase;
import com.velvara.sdklibrary.view.activity.LoginActivity;
import com.velvara.sdklibrary.view.dialog.PayDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's pay, submitRoleData and logout calls after a login on the SDK's login page. */
public class PayRoleLogoutTest extends LoginPageTestCase {
    /**
     * Logged-in uid, set by login() from the last onLogin answer.
     */
    private String uid;

    /** ZalvaLiaSDK.login → LoginActivity → test001/123456 → the login button. */
    private void login() {
        openLogin();
        type("edt_username", "test001");
        type("et_login_password", "123456");
        click("tvw_login");
        // The HTTP answer arrives off the main thread, so waitFor keeps idling the looper until
        // the callback has recorded "onLogin true <uid>".
        waitFor(() -> answers.stream().anyMatch(a -> a.startsWith("onLogin true")));
        // Splitting "onLogin true 10001" on spaces gives ["onLogin", "true", "10001"], so index 2
        // is the uid.
        uid = answers.get(answers.size() - 1).split(" ")[2];
        // Drains every queued started activity so startedLoginPage() later sees only launches made
        // by the code under test.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop anything the login started
        }
    }

    private Intent startedLoginPage() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Takes the next queued launch, so an empty queue fails here with a NullPointerException
        // rather than an assertion.
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private View view(View root, String name) {
        // Looks views up by resource name, so the test needs no compile-time access to the
        // library's R ids.
        return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    private static Object uidOf(Object data) throws Exception {
        // getDeclaredField searches only the object's own class, so the uid field must be declared
        // directly on PayInfo or SubmitRoleData.
        java.lang.reflect.Field f = data.getClass().getDeclaredField("uid");
        f.setAccessible(true);
        return f.get(data);
    }

    /**
     * Builds an order whose uid is "caller", so a later change to that field can only come from
     * the SDK.
     */
    private static PayInfo order(String cpOrder) {
        PayInfo pay = new PayInfo();
        pay.setUid("caller");
        pay.setServer_id(1);
        pay.setRole_id(100);
        pay.setRole_name("勇者");
        pay.setCp_order_num(cpOrder);
        pay.setTotal_fee(600);
        return pay;
    }

    @Test
    public void payOpensPayDialogAndPlacesAnUnpaidPreOrderTheGameHearsNothingOf() throws Exception {
        login();
        PayInfo pay = order("cp-1");
        ZalvaLiaSDK.defaultSDK().pay(game, pay);
        // pay() replaced "caller" with the logged-in uid before opening the dialog.
        assertEquals(uid, uidOf(pay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        View root = dialog.getWindow().getDecorView();
        // A total_fee of 600 shows as "¥6.00", so the fee is in hundredths: 600 / 100 = 6.00.
        assertEquals("¥6.00", ((TextView) view(root, "tvw_pay_money")).getText().toString());
        assertEquals("勇者", ((TextView) view(root, "tvw_pay_role_name")).getText().toString());
        // Snapshot of the answer count, used to prove the order placement adds no callback.
        int told = answers.size();

        view(root, "tvw_pay_wechat").performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // The placed order goes out as the "pay result event", which ZalvaLiaSDK passes on to nobody.
        assertEquals(told, answers.size());

        // One-slot array so the anonymous callback can hand its result back to the waiting test
        // thread.
        RechargeListResponse.DataBeanX[] history = new RechargeListResponse.DataBeanX[1];
        ZalvaLiaPlatform.instance(game).getRechargeList(game, 1, new SDKSimpleCallBack<RechargeListResponse.DataBeanX>() {
            @Override
            public void onSuccess(RechargeListResponse.DataBeanX data) {
                history[0] = data;
            }

            @Override
            public void onFailed(String reason) {
            }
        });
        waitFor(() -> history[0] != null);
        RechargeListResponse.DataBeanX.DataBean row = history[0].getData().get(0);
        // Row 0 of page 1 is the order just placed, still at status "0", the value this assertion
        // expects for an order nobody paid.
        assertEquals(Arrays.asList("cp-1", "600", "0"), Arrays.asList(row.getCp_order_num(), row.getTotal_fee(), row.getStatus()));
    }

    @Test
    public void closingPayDialogTellsTheGameOncePayFailed() {
        login();
        ZalvaLiaSDK.defaultSDK().pay(game, order("cp-2"));
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ivw_close").performClick();
        // Closing the dialog reports ERROR_PAY with "取消支付" as the newest answer.
        assertEquals("onFailed ERROR_PAY 取消支付", answers.get(answers.size() - 1));
        // Exactly one onFailed across the whole run, so the close is not reported twice.
        assertEquals(1, answers.stream().filter(a -> a.startsWith("onFailed")).count());
    }

    @Test
    public void payBeforeLoginOnlyLogsAndKeepsTheCallersUid() throws Exception {
        // Initialised but never logged in.
        initGame();
        PayInfo pay = order("cp-3");
        // Passes the Application rather than an Activity, and still no dialog appears.
        ZalvaLiaSDK.defaultSDK().pay(app, pay);
        assertEquals("caller", uidOf(pay));
        assertNull(ShadowDialog.getLatestDialog());
        // The game hears nothing beyond init, and the refusal shows up only in the "ZalvaLia" log.
        assertEquals(Arrays.asList("onInit true"), answers);
        assertTrue(ShadowLog.getLogsForTag("ZalvaLia").stream().anyMatch(l -> "请先登录".equals(l.msg)));
    }

    @Test
    public void submitRoleDataRecordsTheRoleUnderTheLoggedInUid() throws Exception {
        login();
        SubmitRoleData role = new SubmitRoleData();
        role.setUid("caller");
        role.setServer_id(1);
        role.setServer_name("一区");
        role.setRole_id(100);
        role.setRole_name("勇者");
        role.setRole_level(1);
        ZalvaLiaSDK.defaultSDK().submitRoleData(game, role);
        // submitRoleData overwrote the caller's uid with the logged-in one, as pay() does.
        assertEquals(uid, uidOf(role));
        waitFor(() -> SERVER.roles(uid).size() == 1);
        // The same server and role id replace the record; another role id adds one.
        role.setRole_level(5);
        ZalvaLiaSDK.defaultSDK().submitRoleData(game, role);
        // The server stores fields as text, so the updated level is compared as "5".
        waitFor(() -> "5".equals(SERVER.roles(uid).get(0).getString("role_level")));
        role.setRole_id(200);
        ZalvaLiaSDK.defaultSDK().submitRoleData(game, role);
        waitFor(() -> SERVER.roles(uid).size() == 2);
        // After the replace and the add, record 0 still holds the first role's server and identity
        // fields.
        JSONObject first = SERVER.roles(uid).get(0);
        assertEquals(Arrays.asList("1", "一区", "100", "勇者"), Arrays.asList(first.getString("server_id"),
                first.getString("server_name"), first.getString("role_id"), first.getString("role_name")));
    }

    @Test
    public void logoutTellsTheGameReopensLoginAndEndsAutoLogin() {
        login();
        ZalvaLiaSDK.defaultSDK().logout(game);
        // Logout is reported asynchronously as "onLogout true".
        waitFor(() -> answers.contains("onLogout true"));
        // Logout itself opens the login page.
        startedLoginPage();
        ZalvaLiaSDK.defaultSDK().login(game);
        // A second login opens the page again instead of logging in silently, and the single
        // onLogin count shows the saved session was not reused.
        startedLoginPage();
        assertEquals(1, answers.stream().filter(a -> a.startsWith("onLogin")).count());
    }

    @Test
    public void errorEventsToastByTypeAndReachOnFailedOnce() {
        initGame();
        // A null type is included to show how an untyped error is reported.
        ErrorEntity.ERROR_TYPE[] types = {ErrorEntity.ERROR_TYPE.ERROR_INIT, ErrorEntity.ERROR_TYPE.ERROR_LOGIN,
                ErrorEntity.ERROR_TYPE.ERROR_PAY, ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, null,
                ErrorEntity.ERROR_TYPE.ERROR_CONTEXT};
        // ERROR_INIT and ERROR_LOGOUT show fixed texts. The other types show their message. For i
        // = 5, ERROR_CONTEXT shows nothing, so the expected toast stays "m4".
        List<String> toasts = Arrays.asList("初始化失败,请重启游戏再次尝试", "m1", "m2", "注销失败，请重新尝试", "m4", "m4");
        for (int i = 0; i < types.length; i++) {
            ErrorEntity error = new ErrorEntity();
            error.setErrorType(types[i]);
            error.setErrorMsg("m" + i);
            SDKEventManager.instance().distribute(new SDKEvent<>("error event", error));
            // ERROR_CONTEXT shows no toast, so the last one stays.
            assertEquals(toasts.get(i), ShadowToast.getTextOfLatestToast());
        }
        // Every error reaches onFailed exactly once, in order, and the null type arrives as
        // ERROR_TIPS.
        assertEquals(Arrays.asList("onInit true", "onFailed ERROR_INIT m0", "onFailed ERROR_LOGIN m1",
                "onFailed ERROR_PAY m2", "onFailed ERROR_LOGOUT m3", "onFailed ERROR_TIPS m4",
                "onFailed ERROR_CONTEXT m5"), answers);
    }
}
