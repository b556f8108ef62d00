/*
 * Stand-in for the channel SDK's choice of recharge types (com.oversgame.mobile.utils.RechargeType):
 * the type set is logged under the tag "RechargeType".
 */
package com.oversgame.mobile.utils;

import android.util.Log;

public class RechargeType {
	public static final int ALL_TYPE = 0;

	public static void setType(int type) {
		Log.i("RechargeType", "setType " + type);
	}
}
