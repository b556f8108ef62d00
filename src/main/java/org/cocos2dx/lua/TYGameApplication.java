/*
 * Application class that runs the parent's startup, then installs MultiDex support.
 */
package org.cocos2dx.lua;

import android.support.multidex.MultiDex;

import com.oversgame.mobile.activity.Lhwl_Application;

public class TYGameApplication extends Lhwl_Application {

	@Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

    }

}
