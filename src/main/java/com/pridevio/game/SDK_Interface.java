package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Contract between QYMainActivity and a channel adapter: the engine's commands, and every lifecycle
 * call of the activity, passed on after the activity's own handling.
 */
public interface SDK_Interface
{
    void DoInit();
    /**
     * jsonStr is the engine's request. Results go back through QYMainActivity.DoCallBack rather
     * than a return value.
     */
    void Login(String jsonStr);
    void Logout(String jsonStr);
    void Pay(String jsonStr);
    void SetUserListener();
    /**
     * Apart from ExecCmd, this is the only engine command that returns its result directly.
     */
    String UploadUserData(String json);
    /** Commands the host does not handle itself; the result goes back to the engine. */
    String ExecCmd(String cmd, String param);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed();
    void onConfigurationChanged(Configuration newConfig);
    void onCreate(Bundle savedInstanceState);
    void onDestroy();
    /**
     * The return value is passed back from the activity's key handling.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
    void onNewIntent(Intent intent);
    void onPause();
    void onRestart();
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onResume();
    void onSaveInstanceState(Bundle outState);
    void onStart();
    void onStop();
}
