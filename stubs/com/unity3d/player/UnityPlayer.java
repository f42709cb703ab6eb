// Stand-in for Unity's com.unity3d.player.UnityPlayer: the engine's view, and the activity it runs in.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public static Activity currentActivity;

    public UnityPlayer(Activity activity)
    {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.BLACK);
    }
}
