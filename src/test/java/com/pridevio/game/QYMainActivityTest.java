/*
 * Robolectric tests of QYMainActivity driven through Game. Each test launches the app, calls
 * engine commands with exec, and reads the activity's private fields by reflection. Together they
 * check the custom splash, the rotating tips, the SDK_None command bridge, the battery listener
 * and the mobile-network reports. Engine callbacks are compared as the "name IsSuccess JsonStr"
 * strings that Game records.
 */
package com.pridevio.game;

import static com.pridevio.game.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class QYMainActivityTest
{
    /** The splash image covers the game with a tip from tips.txt; HideCustomSplash fades it out, once. */
    @Test
    public void customSplashShowsTipsUntilHidden() throws Exception
    {
        // launch(null) deletes any external AppConfig.json, so the bundled asset config picks
        // SDK_None.
        launch(null);
        View layout = (View) field(QYMainActivity.class, "mLayout").get(null);
        TextView tip = (TextView) field(QYMainActivity.class, "mTextView").get(null);
        assertTrue(layout.isShown());
        // Only the prefix is compared, so the check does not depend on which tips.txt line comes
        // first.
        assertTrue(tip.getText().toString().startsWith("提示"));
        // The command returns "" at once; the fade runs on the main looper, so 2100 ms of looper
        // time pass before the GONE check.
        assertEquals("", exec("HideCustomSplash", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, layout.getVisibility());
        // isCustomSplash is an instance field, so it is read from the live activity rather than
        // statically.
        assertFalse((Boolean) field(QYMainActivity.class, "isCustomSplash").get(QYMainActivity.mQYMainActivity));
        // A second HideCustomSplash after the splash is gone must still return "" without
        // throwing.
        assertEquals("", exec("HideCustomSplash", ""));
    }

    /** Each timer tick shows the next line of tips.txt, wrapping round after the last. */
    @Test
    public void tipsRotateAndWrap() throws Exception
    {
        // The timer is cancelled so that only the messages sent below move the tip, and idle
        // drains anything it had already posted.
        launch(null);
        ((Timer) field(QYMainActivity.class, "mTimer").get(null)).cancel();
        idle();
        TextView tip = (TextView) field(QYMainActivity.class, "mTextView").get(null);
        Handler handler = (Handler) field(QYMainActivity.class, "handler").get(QYMainActivity.mQYMainActivity);
        String[] tips = (String[]) field(QYMainActivity.class, "mTips").get(null);
        assertEquals(3, tips.length);
        // With the first tip at index 2, three messages must show index 0, then 1, then 2 again.
        int shown = Arrays.asList(tips).indexOf(tip.getText().toString());
        for (int i = 1; i <= 3; i++)
        {
            // A handler message with what 2 advances the tip by one, as the assertion below
            // checks.
            handler.sendEmptyMessage(2);
            idle();
            assertEquals(tips[(shown + i) % 3], tip.getText().toString());
        }
    }

    /** With no channel, each engine command is answered by SDK_None through the proxy's envelope. */
    @Test
    public void engineBridgeWithSdkNone() throws Exception
    {
        // Unlike launch(null), this writes platformSDK_None into the external config explicitly.
        launch("platformSDK_None");
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_None);
        assertEquals("", exec("DoInit", ""));
        assertEquals("", exec("SetUserListener", ""));
        assertEquals("", exec("Login", "p"));
        assertEquals("", exec("Logout", "p"));
        assertEquals("", exec("Pay", "{}"));
        assertEquals("", exec("UploadUserData", "{}"));
        // An unknown command is accepted silently, returns "" and sends no callback.
        assertEquals("", exec("NoSuchCommand", "x"));
        // Only DoInit, Login, Logout and Pay answer. Login echoes its param as CustomParams, and
        // Logout answers {} whatever its param.
        assertEquals(Arrays.asList("DoInit true ", "Login false {\"Reason\":\"no platform SDK\",\"CustomParams\":\"p\"}",
                "Logout true {}", "Pay false no platform SDK"), callbacks);
        // With mProxy cleared, commands still run without throwing, but their callbacks are
        // dropped, so the count stays at four.
        QYMainActivity.mProxy = null;
        exec("DoInit", "");
        assertEquals(4, callbacks.size());
    }

    /** Each battery broadcast reaches the engine once, even after a repeated StartListenerBattery. */
    @Test
    public void batteryChangesAreReported() throws Exception
    {
        QYMainActivity activity = launch(null);
        exec("StartListenerBattery", "");
        // A second start must not register a second receiver, or the one broadcast below would be
        // reported twice.
        exec("StartListenerBattery", "");
        // Only level, scale and plugged are set, so every other field is reported as -1.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        idle();
        assertEquals(Arrays.asList("Battery true {\"level\":42,\"scale\":100,\"status\":-1,\"plugged\":1,"
                + "\"health\":-1,\"temperature\":-1,\"voltage\":-1}"), callbacks);
    }

    /** StartListenMobNetwork and the signal-level mapping: Wi-Fi is level 4; 2G turns the GSM level into dBm; no network drops the report. */
    @Test
    public void mobileNetworkReports() throws Exception
    {
        QYMainActivity activity = launch(null);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        exec("StartListenMobNetwork", "");
        // Cleared after starting, so only reports caused by the signal changes below are counted.
        callbacks.clear();
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        shadowOf(tm).setSignalStrength(gsm(10));
        // Each setSignalStrength triggers one report built from the current network. On Wi-Fi the
        // icon level is 4 and signalLevel is 0, whatever the GSM strength.
        assertTrue(last().startsWith("MobNetWork true {\"xType\":\"wifi\",\"signalLevel\":0,\"iconLevel\":4,"));
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        shadowOf(tm).setSignalStrength(gsm(10));
        // On EDGE, gsm(10) carries 2*10 - 113 = -93 dBm, which is reported as signalLevel with
        // icon level 3.
        assertTrue(last().startsWith("MobNetWork true {\"xType\":\"2g\",\"signalLevel\":-93,\"iconLevel\":3,"));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
        shadowOf(tm).setSignalStrength(gsm(10));
        // An unknown network type reports xType "unknow", signal -999 and icon 0.
        assertTrue(last().contains("\"xType\":\"unknow\",\"signalLevel\":-999,\"iconLevel\":0,"));
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(tm).setSignalStrength(gsm(10));
        // With no active network the signal change produces no report, so the count stays at
        // three.
        assertEquals(3, callbacks.size());
    }

    private static NetworkInfo network(int type)
    {
        // Builds a connected NetworkInfo of the given type for the shadow ConnectivityManager to
        // return.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    private static SignalStrength gsm(int asu)
    {
        // Only the GSM part is set; its first argument, 2*asu - 113, is the dBm value that the 2G
        // report shows.
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(2 * asu - 113, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
    }
}
