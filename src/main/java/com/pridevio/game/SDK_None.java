/*
 * Stands in for a channel SDK so the activity can drive every command the same way with no
 * platform present. Each answer goes back through QYMainActivity.mQYMainActivity.DoCallBack, so
 * that static must be set before any command arrives. Calls that need no callback return at once:
 * UploadUserData and ExecCmd give an empty string, SetUserListener and every lifecycle hook do
 * nothing, and onKeyDown reports the key as not consumed.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import org.json.JSONObject;

/**
 * Adapter used when no channel SDK is configured: init succeeds at once, there is no account to log
 * in to and nothing to pay with, so Login and Pay answer failed in the shapes SDK_ShouQu uses.
 */
public class SDK_None implements SDK_Interface
{
    /**
     * Sent as Login's JSON "Reason" and as Pay's whole payload.
     */
    private static final String REASON = "no platform SDK";

    public SDK_None()
    {
        ToolActivity.Logger("Create Instance SDK_None");
    }

    @Override
    public void DoInit()
    {
        // The empty string is the payload here, not a JSON object.
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit", true, "");
    }

    @Override
    public void Login(String jsonStr)
    {
        // Failure payload: {"Reason":"no platform SDK","CustomParams":<the caller's jsonStr as a
        // string>}.
        JSONObject json = new JSONObject();
        try
        {
            json.put("Reason", REASON);
            json.put("CustomParams", jsonStr);
        }
        catch (Exception e)
        {
        }
        // Sent even if a put threw; the JSON then holds whatever keys went in before the throw.
        QYMainActivity.mQYMainActivity.DoCallBack("Login", false, json.toString());
    }

    @Override
    public void Logout(String jsonStr)
    {
        // Logout has no session to end, so it reports success with an empty JSON object.
        QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
    }

    @Override
    public void Pay(String jsonStr)
    {
        // Unlike Login, the payload is the bare reason text, not JSON.
        QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, REASON);
    }

    @Override
    public void SetUserListener()
    {
    }

    @Override
    public String UploadUserData(String json)
    {
        return "";
    }

    @Override
    public String ExecCmd(String cmd, String param)
    {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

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

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false leaves the key to the activity's own handling.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent)
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onRestart()
    {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onStop()
    {

    }
}
