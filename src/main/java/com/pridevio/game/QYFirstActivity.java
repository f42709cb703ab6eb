/*
 * Entry activity that, on every start, reads the platformSDK app config (default platformSDK_None)
 * and logs it. It then opens a splash activity for two recognized values, or QYMainActivity for
 * any other, and finishes itself with transitions disabled.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;

public class QYFirstActivity extends Activity {
    @Override
    protected void onStart() {
        super.onStart();
        String sdk=ToolActivity.GetAppConfig(QYFirstActivity.this,"platformSDK","platformSDK_None");
        ToolActivity.Logger("platformSDK:"+ sdk);
        Intent intent;
        switch (sdk)
        {
            case "platformSDK_ShouQu":
                intent = new Intent(QYFirstActivity.this,SDK_ShouQu_SplashActivity.class);
                break;
            case "platformSDK_DuoKeMeng":
                intent = new Intent(QYFirstActivity.this,SDK_DuoKeMeng_SplashActivity.class);
                break;
            // Any other value, including platformSDK_AoFei and the platformSDK_None default, goes
            // straight to the main activity with no SDK splash.
            default:
                intent = new Intent(QYFirstActivity.this,QYMainActivity.class);
                break;
        }
        startActivity(intent);
        // Zero resource ids turn off both the enter and the exit animation, so the hand-off shows
        // no transition.
        overridePendingTransition(0, 0);
        finish();
    }
}
