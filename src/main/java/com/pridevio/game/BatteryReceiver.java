package com.pridevio.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.json.JSONObject;

/**
 * Registered by StartListenerBattery; sends each battery change to the engine as a "Battery" callback
 * whose JSON holds the broadcast's readings (-1 where one is missing), e.g.
 * {"level":80,"scale":100,"status":2,"plugged":1,"health":2,"temperature":250,"voltage":4000}.
 * Like the MobNetWork reports, a report that fails is dropped.
 */
public class BatteryReceiver extends BroadcastReceiver
{
    /**
     * The BatteryManager extra names also serve as the JSON field names, as in the example above.
     */
    private static final String[] KEYS = {BatteryManager.EXTRA_LEVEL, BatteryManager.EXTRA_SCALE,
            BatteryManager.EXTRA_STATUS, BatteryManager.EXTRA_PLUGGED, BatteryManager.EXTRA_HEALTH,
            BatteryManager.EXTRA_TEMPERATURE, BatteryManager.EXTRA_VOLTAGE};

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            JSONObject obj = new JSONObject();
            for (String key : KEYS)
            {
                // A reading the broadcast lacks comes out as -1. The engine must treat that as
                // missing, not as a real value.
                obj.put(key, intent.getIntExtra(key, -1));
            }
            // If this fails, for example when mQYMainActivity is not yet set, the catch drops the
            // report instead of letting it escape onReceive.
            QYMainActivity.mQYMainActivity.DoCallBack("Battery", true, obj.toString());
        }
        catch (Exception e)
        {
        }
    }
}
