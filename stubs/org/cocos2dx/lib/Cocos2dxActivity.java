/*
 * Stand-in for cocos2d-x's engine activity (org.cocos2dx.lib.Cocos2dxActivity). The engine, its
 * renderer and its GL thread are not rebuilt here: this is a plain Activity, and a runnable for the
 * GL thread runs on the UI thread instead.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Runs the runnable on the UI thread, whereas cocos2d-x queues it on its GL thread.
 */
public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
