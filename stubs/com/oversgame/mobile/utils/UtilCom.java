/*
 * Stand-in for the channel SDK's debug switch (com.oversgame.mobile.utils.UtilCom): the value set is
 * logged under the tag "UtilCom".
 */
package com.oversgame.mobile.utils;

import android.util.Log;

public class UtilCom {

	public static void setIsDebug(boolean isDebug) {
		Log.i("UtilCom", "setIsDebug " + isDebug);
	}
}
