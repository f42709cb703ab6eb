/*
 * Launches with platformSDK_AoFei and checks that no channel splash runs before the game. The
 * activity's lifecycle calls reach JoySDK's recorded calls in order, and Back reaches JoySDK too.
 */
package com.pridevio.game;

import static com.pridevio.game.Game.*;
import static org.junit.Assert.*;

import com.joygames.mixsdk.JoySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDK_AoFeiTest
{
    /** platformSDK_AoFei opens the game directly with SDK_AoFei; the lifecycle reaches JoySDK and Back exits. */
    @Test
    public void aoFeiChannel() throws Exception
    {
        QYMainActivity activity = launch("platformSDK_AoFei");
        assertEquals(Arrays.asList("QYMainActivity"), started);
        assertTrue(QYMainActivity.sdkInterface instanceof SDK_AoFei);
        List<String> calls = JoySDK.getInstance().calls;
        // Only the last three recorded calls are compared, and their order matters.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume"), calls.subList(calls.size() - 3, calls.size()));
        back(activity);
        assertEquals("onBackPressed", calls.get(calls.size() - 1));
        // isFinishing shows the activity itself finished after JoySDK saw the Back press.
        assertTrue(activity.isFinishing());
    }
}
