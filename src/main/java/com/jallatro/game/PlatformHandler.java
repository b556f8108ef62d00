/*
 * Static entry points that Lua reaches through the bridge, all forwarding to one SDKWrapper, a
 * TYWrapper created when the class loads. Calls that open SDK screens or dialogs are posted to the
 * UI thread through the wrapper's activity. Handler registration, role reports and the channel
 * name run on the calling thread. Every posting method and exit() need the wrapper's mActivity to
 * be set already, which AppActivity does by handing itself over in onCreate.
 */
package com.jallatro.game;

import android.os.Process;

/**
 * The game's entry class for Lua. cocos2d-x's Lua-Java bridge calls these static methods on the GL
 * thread; whatever opens an SDK screen, a dialog or the permission request runs on the UI thread.
 */
public class PlatformHandler {
	/**
	 * Created during class initialisation, so AppActivity's field and every Lua call share this
	 * one instance for the life of the process.
	 */
	private static final SDKWrapper mWrapper = new TYWrapper();

	public static SDKWrapper getWrapper() {
		return mWrapper;
	}

	/**
	 * There is no null check here, so a call made before the wrapper has its activity throws
	 * NullPointerException.
	 */
	private static void runOnUiThread(Runnable runnable) {
		mWrapper.mActivity.runOnUiThread(runnable);
	}

	public static void setInitHandler(int handler) {
		mWrapper.setInitHandler(handler);
	}

	public static void setLoginHandler(int handler) {
		mWrapper.setLoginHandler(handler);
	}

	public static void setLogoutHandler(int handler) {
		mWrapper.setLogoutHandler(handler);
	}

	public static void setSwitchAccountHandler(int handler) {
		mWrapper.setSwitchAccountHandler(handler);
	}

	public static void setExitHandler(int handler) {
		mWrapper.setExitHandler(handler);
	}

	public static void setPayHandler(int handler) {
		mWrapper.setPayHandler(handler);
	}

	public static void init() {
		runOnUiThread(new Runnable() {
			public void run() {
				mWrapper.init();
			}
		});
	}

	public static void login() {
		runOnUiThread(new Runnable() {
			public void run() {
				mWrapper.login();
			}
		});
	}

	public static void logout() {
		runOnUiThread(new Runnable() {
			public void run() {
				mWrapper.logout();
			}
		});
	}

	/**
	 * Both JSON strings go to the wrapper untouched; they are final so that the posted Runnable
	 * can read them later on the UI thread.
	 */
	public static void pay(final String productInfo, final String productId) {
		runOnUiThread(new Runnable() {
			public void run() {
				mWrapper.pay(productInfo, productId);
			}
		});
	}

	public static void setGameRoleInfo(String info) {
		mWrapper.setGameRoleInfo(info);
	}

	public static String getChannelName() {
		return mWrapper.getChannelName();
	}

	/** Shows the wrapper's exit confirm; exit() is the leaving itself. */
	public static void showExitDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				mWrapper.exit();
			}
		});
	}

	/** Ends the game: finishes its activity and ends the process. */
	public static void exit() {
		// Finishing first lets AppActivity.finish() pass the finish on to the wrapper before
		// killProcess ends everything; GameTest's gameEnded checks both effects.
		mWrapper.mActivity.finish();
		Process.killProcess(Process.myPid());
	}
}
