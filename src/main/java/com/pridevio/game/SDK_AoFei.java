/*
 * SDK_Interface implementation that forwards activity lifecycle events to the JoySDK singleton and
 * leaves the account, payment and command methods empty. QYMainActivity calls these after its own
 * super calls; onKeyDown also calls JoyUser exit on the back key.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.plugin.JoyUser;

public class SDK_AoFei implements SDK_Interface{
    @Override
    public void DoInit() {

    }

    @Override
    public void Login(String jsonStr) {

    }

    @Override
    public void Logout(String jsonStr) {

    }

    @Override
    public void Pay(String jsonStr) {

    }

    @Override
    public void SetUserListener() {

    }

    @Override
    public String UploadUserData(String json) {
        // Returns null, which QYMainActivity.ExecCmd passes back unchanged for UploadUserData.
        return null;
    }

    @Override
    public String ExecCmd(String cmd, String param) {
        // Any command QYMainActivity.ExecCmd does not handle itself reaches here and yields null.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        JoySDK.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Back-key handling for this SDK lives in onKeyDown; this method does nothing.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The saved-state bundle is not passed on; the SDK's onCreate is called with no arguments.
        JoySDK.getInstance().onCreate();
    }

    @Override
    public void onDestroy()
    {
        JoySDK.getInstance().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        ToolActivity.Logger("onKeyDown:"+keyCode);
        // Only the back key reaches JoySDK; QYMainActivity ignores the false returned here and
        // keeps the result of its own default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JoySDK.getInstance().onBackPressed();
            JoyUser.getInstance().exit();
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        JoySDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause()
    {
        JoySDK.getInstance().onPause();
    }

    @Override
    public void onRestart()
    {
        JoySDK.getInstance().onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {

    }

    @Override
    public void onResume()
    {
        JoySDK.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {

    }

    @Override
    public void onStart()
    {
        JoySDK.getInstance().onStart();
    }

    @Override
    public void onStop()
    {
        JoySDK.getInstance().onStop();
    }
}
