// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: a plain activity showing a plain engine view.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); }
    public void onBackPressed() { super.onBackPressed(); }
    public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); }
    protected void onDestroy() { super.onDestroy(); }
    public boolean onKeyDown(int keyCode, KeyEvent event) { return super.onKeyDown(keyCode, event); }
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); }
    protected void onPause() { super.onPause(); }
    protected void onRestart() { super.onRestart(); }
    protected void onRestoreInstanceState(Bundle savedInstanceState) { super.onRestoreInstanceState(savedInstanceState); }
    protected void onResume() { super.onResume(); }
    protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }
    protected void onStart() { super.onStart(); }
    protected void onStop() { super.onStop(); }
}
