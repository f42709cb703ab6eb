/*
 * Activity whose onCreate, without calling super, always throws NullPointerException when
 * launched.
 */
package com.pridevio.game;

import android.app.Activity;
import android.os.Bundle;

import java.io.PrintStream;

public class CrashActivity extends Activity {
    public void onCreate(Bundle savedInstanceState) {
    	PrintStream out = System.out;
    	throw new NullPointerException();
    }
}
