/*
 * Activity that is launched with a response from the Tencent open SDK and passes it to the static
 * IWXAPI, which dispatches to onReq or onResp here; onResp reports the outcome in a long toast.
 * When getWxInstance has not run yet, mWXapi is null, nothing is handled and onCreate just
 * finishes.
 */
package com.zalvalia.velvara.thirdpartylibrary.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velvara.sdklibrary.util.GetResIdUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description WXEntryActivity
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Each getWxInstance call replaces this shared reference, so the latest app id is used for
     * every later intent.
     */
    private static IWXAPI mWXapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mWXapi != null){
            mWXapi.handleIntent(getIntent(), this);
        }
        // The answer is handled (or there is none to handle): close this screen over the app.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one, not the one the
        // activity was created with.
        setIntent(intent);
        if (mWXapi != null){
            mWXapi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Toast.makeText(this , "baseresp.getType = " + baseResp.getType() , Toast.LENGTH_SHORT).show();
        int msg;
        // Deny, success, unsupported and cancel each get their own string resource, found by name
        // via GetResIdUtil; every other code falls to errcode_unknown.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                msg = GetResIdUtil.getId(this,"string", "errcode_deny");
                break;
            case BaseResp.ErrCode.ERR_OK:
                msg = GetResIdUtil.getId(this,"string", "errcode_success");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                msg = GetResIdUtil.getId(this,"string", "errcode_unsupported");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                msg = GetResIdUtil.getId(this,"string", "errcode_cancel");
                break;
            default:
                msg = GetResIdUtil.getId(this,"string", "errcode_unknown");
                break;
        }

        // The int overload of makeText treats msg as a string resource id, not as text.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取wxApi
     * @return
     */
    public static IWXAPI getWxInstance(Context mContext, String aid){
        mWXapi = WXAPIFactory.createWXAPI(mContext, aid, false);
        return mWXapi;
    }
}
