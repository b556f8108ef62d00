/*
 * Runs the same start-up path as GameTest's setup, with no assertions, so that the whole start-up
 * log can be read on standard output.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game with Robolectric as its Android host: `mvn -q test -Dtest=LaunchGame`. It does
 * the host's part only (the launcher start, 1.5 s of time, the next activity, a player who grants
 * the permissions) and prints the log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {

	@Test
	public void start() {
		// Sends every Log call to stdout as it happens, not only into ShadowLog.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());

		Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		// If the splash has not started an activity yet, this is null, and the next line throws.
		Intent next = shadowOf(app).getNextStartedActivity();
		System.out.println("the splash starts " + next.getComponent().getClassName());

		AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		System.out.println("the game asks for " + Arrays.toString(request.requestedPermissions)
				+ " with code " + request.requestCode + "; the player grants them");
		// The permissions are granted first so that the app's permission checks see them as
		// granted when the result arrives.
		shadowOf(app).grantPermissions(request.requestedPermissions);
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		// Robolectric does not answer the request by itself, so the result is delivered by hand,
		// and idling then runs whatever it posts.
		game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		ShadowLooper.idleMainLooper();
	}
}
