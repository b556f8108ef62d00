/*
 * Stand-in for the channel SDK's permission callback (com.oversgame.mobile.permission.PermissionCallBack).
 */
package com.oversgame.mobile.permission;

public class PermissionCallBack {

	public interface PermissionCallBackListener {
		void onPCBResult(boolean isInitSuccesful);
	}
}
