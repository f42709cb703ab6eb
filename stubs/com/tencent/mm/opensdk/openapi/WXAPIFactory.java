// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory. WeChat counts as
// installed when the package manager knows "com.tencent.mm" (a test installs that package to get
// there). A sign-in request is answered at once, as WeChat would: the answer (its error code: denied
// when no scope was asked) starts the app's WeChat entry activity, whose handleIntent hands it to onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Each createWXAPI call builds a new handle; the sign-in answer rides as intent extras to the
 * app's own activity, read back by handleIntent when the app id matches.
 */
public class WXAPIFactory {

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored, while the SDK uses it to check WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context.getApplicationContext(), appId);
    }

    private static class StandInWXAPI implements IWXAPI {
        private static final String WECHAT_PACKAGE = "com.tencent.mm";
        private static final String EXTRA_APP_ID = "stand_in_wx_app_id";
        private static final String EXTRA_ERR_CODE = "stand_in_wx_err_code";

        private final Context mContext;
        private final String mAppId;

        StandInWXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Registers nothing: unlike the SDK, it only compares appId with the creation id.
            return !TextUtils.isEmpty(appId) && appId.equals(mAppId);
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Other request types return false here; the SDK sends them on to WeChat.
            if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
                return false;
            }
            Intent answer = findEntryActivity();
            if (answer == null) {
                return false;
            }
            SendAuth.Req auth = (SendAuth.Req) req;
            answer.putExtra(EXTRA_APP_ID, mAppId);
            answer.putExtra(EXTRA_ERR_CODE, TextUtils.isEmpty(auth.scope) ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(answer);
            return true;
        }

        /** WeChat answers <package>.wxapi.WXEntryActivity, else the app's first declared *.WXEntryActivity. */
        private Intent findEntryActivity() {
            String pkg = mContext.getPackageName();
            PackageManager pm = mContext.getPackageManager();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            if (pm.resolveActivity(intent, 0) != null) {
                return intent;
            }
            try {
                ActivityInfo[] activities = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
                if (activities != null) {
                    for (ActivityInfo activity : activities) {
                        if (activity.name.endsWith(".WXEntryActivity")) {
                            return new Intent().setClassName(pkg, activity.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no entry activity to answer
            }
            return null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)
                    || !TextUtils.equals(mAppId, intent.getStringExtra(EXTRA_APP_ID))) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_UNSUPPORT);
            handler.onResp(resp);
            return true;
        }
    }
}
