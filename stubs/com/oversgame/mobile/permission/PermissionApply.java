/*
 * Stand-in for the channel SDK's start-up permission helper
 * (com.oversgame.mobile.permission.PermissionApply). It asks for no permissions of its own (the
 * game's own request is SDKWrapper's): the start-up check reports success, and each call is logged
 * under the tag "PermissionApply".
 */
package com.oversgame.mobile.permission;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class PermissionApply {
	private static final String TAG = "PermissionApply";
	private static PermissionApply sInstance;

	public static synchronized PermissionApply getInstance() {
		if (sInstance == null) {
			sInstance = new PermissionApply();
		}
		return sInstance;
	}

	public void initPermission() {
		Log.i(TAG, "initPermission");
	}

	public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener listener) {
		Log.i(TAG, "checkStartMustPermission");
		listener.onPCBResult(true);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
				+ " " + Arrays.toString(grantResults));
	}
}
