// Stand-in for the ShouQu channel SDK, com.sqsdk.sdk.SqSdk: one account per app, signed from its inputs;
// init answers later on the main thread; pay answers unpaid unless a test's own call sets it paid.
package com.sqsdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class SqSdk
{
    private static SqSdk instance;
    private static boolean paid;
    private final Activity activity;
    private boolean inited;
    private SqUserCallBackListener userListener;
    private SqUser user;
    /** Last role data handed over by setUserInfo. */
    public String userInfo;
    /** Every lifecycle call received, in order. */
    public final List<String> calls = new ArrayList<>();

    private SqSdk(Activity activity)
    {
        this.activity = activity;
    }

    /** One SDK per activity: a new game activity starts a new session. */
    public static SqSdk getInstance(Activity activity)
    {
        if (instance == null || instance.activity != activity)
        {
            instance = new SqSdk(activity);
        }
        return instance;
    }

    /** For tests only: whether the pay service reports orders as paid. */
    public static void setPaid(boolean isPaid)
    {
        paid = isPaid;
    }

    public void initSDK(Activity act, final SqInitCallBackListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                inited = true;
                listener.onInitSuccess();
            }
        });
    }

    public void setUserListener(Activity act, SqUserCallBackListener listener)
    {
        userListener = listener;
    }

    public void login(Activity act, String customParams)
    {
        if (userListener == null)
        {
            Log.i("SqSdk", "login without a user listener");
            return;
        }
        if (!inited)
        {
            userListener.onLoginFailed("SDK not initialised", customParams);
            return;
        }
        long now = System.currentTimeMillis();
        String uid = "sq" + Integer.toHexString(act.getPackageName().hashCode());
        user = new SqUser(uid, now, Integer.toHexString((uid + now).hashCode()));
        userListener.onLoginSuccess(user, customParams);
    }

    public void logout(Activity act, String customParams)
    {
        user = null;
        if (userListener != null)
        {
            userListener.onLogout(customParams);
        }
    }

    public void pay(Activity act, SqPayParams params, SqPayCallBackListener listener)
    {
        if (user == null)
        {
            listener.onFail("not logged in");
        }
        else if (params.getAmount() <= 0)
        {
            listener.onFail("bad amount: " + params.getAmount());
        }
        else if (!paid)
        {
            listener.onFail("unpaid: " + params);
        }
        else
        {
            listener.onSuccess("paid by " + user.getUid() + ": " + params);
        }
    }

    public void setUserInfo(Activity act, String userInfoJson)
    {
        userInfo = userInfoJson;
    }

    /** The stand-in has no exit page of its own, so the game handles the exit. */
    public void exit(Activity act, SqExitCallBackListener listener)
    {
        listener.onGameExit();
    }

    public void applicationDestory(Activity act)
    {
        user = null;
        calls.add("applicationDestory");
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
    public void onBackPressed() { calls.add("onBackPressed"); }
    public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
    public void onCreate(Activity act) { calls.add("onCreate"); }
    public void onDestroy(Activity act) { calls.add("onDestroy"); }
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    public void onPause(Activity act) { calls.add("onPause"); }
    public void onRestart(Activity act) { calls.add("onRestart"); }
    public void onRestoreInstanceState(Bundle savedInstanceState) { calls.add("onRestoreInstanceState"); }
    public void onResume(Activity act) { calls.add("onResume"); }
    public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
    public void onStart(Activity act) { calls.add("onStart"); }
    public void onStop(Activity act) { calls.add("onStop"); }
}
