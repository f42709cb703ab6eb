// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: a plain activity showing a plain engine view.
// Every key goes to the engine's view, which takes it, so Activity's own handling (Back finishing the
// activity) never runs: what a key does is up to the activity that extends this one.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class UnityPlayerActivity extends Activity
{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }

    /**
     * Unity's activity forwards the key to its player.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return true;
    }
}
