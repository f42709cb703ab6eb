package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The DuoKeMeng channel's splash: leads straight on to the game. It runs before QYMainActivity sets its
 * statics, so it uses none of them.
 */
public class SDK_DuoKeMeng_SplashActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts the game at once and does no work of its own.
        startActivity(new Intent(this, QYMainActivity.class));
        // Turns off the transition so the splash does not flash before the game.
        overridePendingTransition(0, 0);
        // Finishing removes the splash from the back stack, so Back from the game does not return
        // to it.
        finish();
    }
}
