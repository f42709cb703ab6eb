// Stand-in for the QQ SDK's com.tencent.tauth.Tencent. There is no QQ sign-in page here: login answers
// the listener at once with a JSON object made from the app id, the app's package and the scope
// (ret 0, openid, access_token, expires_in), so nothing comes back through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return TextUtils.isEmpty(appId) ? null : new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // The same app id, package and scope always give the same openid and token here.
        String openId = hash(mAppId + "|" + activity.getPackageName());
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", hash(openId + "|" + scope));
            answer.put("expires_in", 7776000);
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(e.getMessage()));
        }
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static String hash(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }
}
