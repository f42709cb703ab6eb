package com.pridevio.game;

import static com.pridevio.game.Game.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QYFirstActivityTest
{
    /** With no external AppConfig the asset's platformSDK_None opens the game directly, and the launcher closes. */
    @Test
    public void launchesGameFromAssetConfig() throws Exception
    {
        QYMainActivity activity = launch(null);
        // Only the main activity is started, with no channel splash before it.
        assertEquals(Arrays.asList("QYMainActivity"), started);
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_None);
        // The launched activity is also the one recorded as the static activity.
        assertSame(activity, QYMainActivity.mActivity);
    }
}
