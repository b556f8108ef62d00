/*
 * Stand-in for the channel SDK's application class (com.oversgame.mobile.activity.Lhwl_Application):
 * a plain Application whose creation is logged under the tag "Lhwl_Application".
 */
package com.oversgame.mobile.activity;

import android.app.Application;
import android.util.Log;

public class Lhwl_Application extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Lhwl_Application", "onCreate");
	}
}
