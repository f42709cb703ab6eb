// Stand-in for the DuoKeMeng channel SDK, cc.dkmproxy.openapi.AkSDK: every result goes to the result callback
// as a code and JSON (1 init ok; 3/4 login ok/failed; 5 logout; 6/7 pay ok/failed). Init answers later on the
// main thread; the account is derived from the app; pay always answers unpaid.
package cc.dkmproxy.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import cc.dkmproxy.framework.util.PlatformConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AkSDK
{
    private static final int INIT_OK = 1, LOGIN_OK = 3, LOGIN_FAIL = 4, LOGOUT = 5, PAY_FAIL = 7;
    private static AkSDK instance;
    private AkResultCallback callback;
    private Activity activity;
    private String uid;
    /** Last role report: its kind (createRole, enterGame, roleUpLevel) and data. */
    public String roleEvent;
    public AkRoleParam role;
    /** Every lifecycle call received since init, in order. */
    public final List<String> calls = new ArrayList<>();

    public static AkSDK getInstance()
    {
        if (instance == null)
        {
            instance = new AkSDK();
        }
        return instance;
    }

    public void setResultCallback(AkResultCallback resultCallback)
    {
        callback = resultCallback;
    }

    public void init(Activity act)
    {
        activity = act;
        uid = null;
        calls.clear();
        PlatformConfig.getInstance().setData("AK_GAME_PKG", act.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                answer(INIT_OK, null);
            }
        });
    }

    public void login()
    {
        if (activity == null)
        {
            answer(LOGIN_FAIL, json("msg", "not initialised"));
            return;
        }
        long now = System.currentTimeMillis();
        uid = "ak" + Integer.toHexString(activity.getPackageName().hashCode());
        JSONObject user = json("uid", uid);
        put(user, "time", now);
        put(user, "token", Integer.toHexString((uid + now).hashCode()));
        answer(LOGIN_OK, user);
    }

    public void logout()
    {
        uid = null;
        answer(LOGOUT, new JSONObject());
    }

    public void pay(AkPayParam param)
    {
        JSONObject order = json("cpBill", param.getCpBill());
        put(order, "price", param.getPrice());
        put(order, "desc", param.getProductDesc());
        put(order, "msg", uid == null ? "not logged in" : "unpaid");
        answer(PAY_FAIL, order);
    }

    public void createRole(AkRoleParam param) { roleEvent = "createRole"; role = param; }
    public void enterGame(AkRoleParam param) { roleEvent = "enterGame"; role = param; }
    public void roleUpLevel(AkRoleParam param) { roleEvent = "roleUpLevel"; role = param; }

    /** The stand-in has no exit page of its own: false leaves the exit to the game. */
    public boolean onBackPressed()
    {
        calls.add("onBackPressed");
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
    public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
    public void onCreate(Bundle savedInstanceState) { calls.add("onCreate"); }
    public void onDestroy() { calls.add("onDestroy"); }
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    public void onPause() { calls.add("onPause"); }
    public void onRestart() { calls.add("onRestart"); }
    public void onResume() { calls.add("onResume"); }
    public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
    public void onStart() { calls.add("onStart"); }
    public void onStop() { calls.add("onStop"); }

    private void answer(int code, JSONObject data)
    {
        if (callback != null)
        {
            callback.onResult(code, data);
        }
    }

    private static JSONObject json(String key, Object value)
    {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject obj, String key, Object value)
    {
        try
        {
            obj.put(key, value);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
        return obj;
    }
}
