/*
 * Robolectric tests of the launcher screen: its timing, its handling of back, and the home-screen
 * shortcut it may add. The splash is expected to start AppActivity exactly 1.5 s after it is
 * created, with no transition animations, and then finish. Back during that delay must cancel the
 * start and clear the splash's static mActivity. On a first start the splash broadcasts one
 * install-shortcut intent and records "shortcut" in the SimpleData preferences, unless a launcher
 * favourites provider already lists the game's title. Whether a device needs the shortcut at all
 * depends on the manufacturer and model strings.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Robolectric keeps every broadcast the app sent during the test, so this filters them down to
	 * shortcut installs.
	 */
	private List<Intent> shortcutBroadcasts() {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	@Test
	public void startShowsLoadThenOpensAppActivityAfterOneAndAHalfSeconds() {
		assertTrue(app instanceof TYGameApplication);
		// Exactly one Lhwl_Application entry shows that the SDK application's onCreate ran once,
		// when the app was created.
		assertEquals(1, ShadowLog.getLogsForTag("Lhwl_Application").size());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());

		// Splitting the wait into 1499 ms and 1 ms shows that the start happens at 1500 ms
		// exactly, not earlier.
		ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertFalse(splash.isFinishing());

		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		// A value of 0 for both means the splash either passed no animations to
		// overridePendingTransition or never called it.
		assertEquals(0, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothingAndLetsTheSplashGo() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.get().onBackPressed();
		// The teardown comes before the rest of the delay, so the delayed start must have been
		// cancelled, not merely have outlived the activity.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).peekNextStartedActivity());
		// Reflection reads the private static field to check that it no longer refers to the
		// destroyed splash.
		Field kept = SplashActivity.class.getDeclaredField("mActivity");
		kept.setAccessible(true);
		assertNull(kept.get(null));
	}

	@Test
	public void firstStartSendsOneShortcutAndLaterStartsNone() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		List<Intent> sent = shortcutBroadcasts();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		// The shortcut carries the app's name, the launcher icon resource and an intent that
		// relaunches the splash as a main launcher activity.
		assertEquals("Lua Game", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.jallatro.game:mipmap/ic_launcher", icon.resourceName);
		Intent relaunch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
		assertEquals(Intent.ACTION_MAIN, relaunch.getAction());
		assertTrue(relaunch.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertTrue(app.getSharedPreferences("SimpleData", 0).getBoolean("shortcut", false));

		Robolectric.buildActivity(SplashActivity.class).setup();
		// A second start finds the flag set and sends no further broadcast.
		assertEquals(1, shortcutBroadcasts().size());
	}

	/** A launcher whose favourites already hold the game's shortcut. */
	public static class LauncherFavorites extends ContentProvider {
		/**
		 * It is static so that the test can reach, afterwards, the cursor the splash queried.
		 */
		static Cursor lastCursor;
		@Override public boolean onCreate() { return true; }
		/**
		 * Every query gets one row titled "Lua Game", whatever the uri, projection or selection.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"title"});
			cursor.addRow(new Object[] {"Lua Game"});
			return lastCursor = cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void noShortcutWhenTheLauncherListsOne() {
		Robolectric.setupContentProvider(LauncherFavorites.class, "com.android.launcher3.settings");
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(shortcutBroadcasts().isEmpty());
		// The splash must close the cursor it queried.
		assertTrue(LauncherFavorites.lastCursor.isClosed());
	}

	@Test
	public void needInstallShortcutOnlyOnSamsungOtherThanGoogleOrNexus() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
		// Build.MANUFACTURER and Build.MODEL are changed only for this test; Robolectric resets
		// them between tests.
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G960F");
		// The first manufacturer with an ordinary model needs the shortcut, while the same
		// manufacturer with the other model does not, and a different manufacturer does not
		// either.
		assertTrue(splash.isNeedInstallShortcut());
		ShadowBuild.setModel("Galaxy Nexus");
		assertFalse(splash.isNeedInstallShortcut());
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setModel("SM-G960F");
		assertFalse(splash.isNeedInstallShortcut());
	}
}
