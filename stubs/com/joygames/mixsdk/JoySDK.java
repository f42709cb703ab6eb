// Stand-in for the AoFei channel SDK, com.joygames.mixsdk.JoySDK: takes the activity's lifecycle.
package com.joygames.mixsdk;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class JoySDK
{
    private static final JoySDK instance = new JoySDK();
    /** Every lifecycle call received, in order. */
    public final List<String> calls = new ArrayList<>();

    public static JoySDK getInstance()
    {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
    public void onCreate() { calls.add("onCreate"); }
    public void onDestroy() { calls.add("onDestroy"); }
    public void onBackPressed() { calls.add("onBackPressed"); }
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
    public void onPause() { calls.add("onPause"); }
    public void onRestart() { calls.add("onRestart"); }
    public void onResume() { calls.add("onResume"); }
    public void onStart() { calls.add("onStart"); }
    public void onStop() { calls.add("onStop"); }
}
