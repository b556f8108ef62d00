/*
 * Cocos2d-x activity that passes each lifecycle, result and input callback to the shared
 * SDKWrapper, always after the superclass has handled it. The field is read from PlatformHandler's
 * static, so every AppActivity instance feeds the same wrapper, a second activity included.
 * GameTest expects that a second activity does not set the SDK up again. onCreate must run before
 * Lua calls any PlatformHandler method that posts to the UI thread, because that method reaches
 * the UI thread through the activity that onCreate hands over.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jallatro.game.PlatformHandler;
import com.jallatro.game.SDKWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It hands the game's one SDKWrapper every lifecycle hook that the wrapper
 * declares, each beside the Activity's own call.
 */
public class AppActivity extends Cocos2dxActivity {
	/**
	 * This is not a new wrapper but the one PlatformHandler holds, so Lua's calls and these hooks
	 * act on the same state.
	 */
	private SDKWrapper mWrapper = PlatformHandler.getWrapper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate; GameTest checks that the wrapper's mActivity is this
		// very instance afterwards.
		mWrapper.onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mWrapper.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWrapper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWrapper.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mWrapper.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mWrapper.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWrapper.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWrapper.onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// GameTest drives the whole permission flow by calling this method directly, with request
		// code 777 and the requested permissions.
		mWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mWrapper.onBackPressed();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mWrapper.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mWrapper.onSaveInstanceState(outState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mWrapper.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GameTest checks that a result with request code 5 and result code -1 reaches the SDK as
		// its onActivityResult entry.
		mWrapper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mWrapper.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		super.finish();
		// Because this runs after super.finish, PlatformHandler.exit() reaches the wrapper through
		// here just before the process is killed.
		mWrapper.finish();
	}
}
