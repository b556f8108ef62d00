/*
 * Stand-in for cocos2d-x's Lua-Java bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge). There is no
 * Lua state here: each call is logged under the tag "Cocos2dxLuaJavaBridge", with the function id
 * and, for a call, the string that Lua would get.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Only logs each call, whereas cocos2d-x natively calls the Lua function or changes its reference
 * count.
 */
public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " " + value);
	}

	public static void retainLuaFunction(int luaFunctionId) {
		Log.i(TAG, "retain " + luaFunctionId);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId);
	}
}
