// Stand-in for the AoFei channel SDK's user module, com.joygames.mixsdk.plugin.JoyUser: exit closes the game's activity.
package com.joygames.mixsdk.plugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class JoyUser
{
    private static final JoyUser instance = new JoyUser();

    public static JoyUser getInstance()
    {
        return instance;
    }

    public void exit()
    {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null)
        {
            activity.finish();
        }
    }
}
