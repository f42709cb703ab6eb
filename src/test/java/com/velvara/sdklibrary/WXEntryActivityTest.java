/*
 * Checks both WXEntryActivity classes, the one in the SDK package and the one in the third-party
 * wxapi package. Each finishes itself on creation, and when handed an auth response it toasts a
 * fixed message chosen by the response's error code.
 */
package com.velvara.sdklibrary;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void bothCopiesTurnEachCodeIntoItsMessage() {
        // Parallel to texts: index i of each array is one code and its expected toast. The last
        // code is not one of the four named constants and expects the fallback text.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_UNSUPPORT, -3};
        String[] texts = {"授权成功", "授权已取消", "授权被拒绝", "不支持该操作", "未知错误"};
        for (Class<? extends Activity> copy : java.util.Arrays.asList(WXEntryActivity.class,
                com.zalvalia.velvara.thirdpartylibrary.wxapi.WXEntryActivity.class)) {
            Activity activity = Robolectric.buildActivity(copy).setup().get();
            // The activity has already called finish() by the end of setup.
            assertTrue(copy + " closes", activity.isFinishing());
            IWXAPIEventHandler entry = (IWXAPIEventHandler) activity;
            for (int i = 0; i < codes.length; i++) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = codes[i];
                // onResp still runs on an activity that is finishing, and each call replaces the
                // latest toast.
                entry.onResp(resp);
                assertEquals(copy + " " + codes[i], texts[i], ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
