/*
 * Tests UpdateCheckHelper.checkUpdate, with a local sdk_version of 1.0.0, against a server version
 * and an update type. decide() turns the callback that fires into "update" or "no update", and
 * reads the result right after the call, so both callbacks fire before checkUpdate returns.
 */
package com.velvara.sdklibrary.platform;

import com.velvara.sdklibrary.SdkTestCase;
import com.velvara.sdklibrary.http.response.InitResponse.DataBean.UpdateBean;
import com.velvara.sdklibrary.util.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UpdateCheckHelperTest extends SdkTestCase {
    private String decide(String serverVersion, int type) throws Exception {
        UpdateBean.FullBean full = new UpdateBean.FullBean();
        full.setSdk_version(serverVersion);
        full.setType(type);
        UpdateBean update = new UpdateBean();
        update.setFull(full);
        // One-slot array so the anonymous callback can set the result, with "none" left if neither
        // callback fires.
        String[] result = {"none"};
        new UpdateCheckHelper(app, new UpdateCheckHelper.CheckUpdateCallback() {
            @Override
            public void onNeedUpdate(UpdateBean.FullBean updateBean) {
                result[0] = "update";
            }

            @Override
            public void onNoNeedUpdate() {
                result[0] = "no update";
            }
        }).checkUpdate(update, new JSONObject("{\"sdk_version\":\"1.0.0\"}"));
        return result[0];
    }

    @Test
    public void anyOtherVersionIsOfferedUntilCancelledThreeTimesUnlessForced() throws Exception {
        // A matching version gives no update, whatever the type.
        assertEquals("no update", decide("1.0.0", 2));
        // Any other version is offered, not only a newer one.
        assertEquals("update", decide("0.9.0", 1));
        // The cancel count is keyed "cancelTimes" plus the server version, and 3 cancels stop
        // offers of type 1.
        SharedPreferenceUtil.savePreference(app, "cancelTimes0.9.0", 3);
        assertEquals("no update", decide("0.9.0", 1));
        // Type 2 is still offered after three cancels.
        assertEquals("update", decide("0.9.0", 2));
    }
}
