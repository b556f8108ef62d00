/*
 * Shows a splash layout, then after a fixed delay starts AppActivity and closes itself. On first
 * run it may also ask the launcher to add a home-screen shortcut. A "shortcut" flag in the
 * "SimpleData" preferences and a query of the launcher's favorites table decide whether the
 * install broadcast is sent. The shortcut's target is whatever activity class the passed context
 * is. onDestroy clears pending handler work so the delayed launch cannot fire after teardown.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.List;

public class SplashActivity extends Activity {
	private static Activity mActivity;
	private Handler mHandler = new Handler();

	protected void onLoadNativeLibraries() {
		try {
			// Reads the library name from the application meta-data key "android.app.lib_name";
			// any failure, including a missing meta-data bundle, is printed and swallowed so the
			// activity keeps running.
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			String libName = bundle.getString("android.app.lib_name");
			System.loadLibrary(libName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		// The layout is resolved by its name "load" at runtime instead of through a generated
		// resource constant.
		int loadid= getResources().getIdentifier("load","layout", getPackageName());
		setContentView(loadid);
		// After 1.5 seconds the splash screen opens AppActivity and finishes itself. The runnable
		// runs on this thread's looper and is dropped if the splash is destroyed first.
		mHandler.postDelayed(new splashhandler(), 1500);


		SharedPreferences sp = getSharedPreferences("SimpleData", MODE_PRIVATE);
		SharedPreferences.Editor editor = null;
		// The flag is committed before the broadcast, so the shortcut is requested at most once
		// while this preference survives, even if the launcher ignores it; the request is also
		// skipped when the launcher already lists an entry with the app's title.
		boolean shortNameSet = sp.getBoolean("shortcut", false);

		if (!shortNameSet && !hasShortcut()) {
			editor = sp.edit();
			editor.putBoolean("shortcut", true);
			editor.commit();
			Intent shortcut = getShortcutToDesktopIntent(this);
			sendBroadcast(shortcut); // 发送广播，创建快捷方式
		}


	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		mActivity = null;
		super.onDestroy();
	}

	class splashhandler implements Runnable{

		public void run(){

			// Starts AppActivity; passing zero for both transition animations makes the switch
			// from the splash immediate.
			Intent intent=new Intent(getApplication(),org.cocos2dx.lua.AppActivity.class);
			startActivity(intent);
			SplashActivity.this.overridePendingTransition(0, 0);
			finish();//结束当前的activity的生命周期
		}

	}

	public Intent getShortcutToDesktopIntent(Context context) {
		// 创建快捷方式的intent广播
		Intent shortcut = new Intent();

		/**
		 * 需要真正启动的Activity
		 */
		Intent shortcutLaunchIntent = new Intent();
		// The shortcut launches the class of the given context, here SplashActivity, as a
		// MAIN/LAUNCHER entry.
		shortcutLaunchIntent.setClass(context, context.getClass());
		shortcutLaunchIntent.setAction(Intent.ACTION_MAIN);
		shortcutLaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		// 是否允许重复创建（不一定有效）
		shortcut.putExtra("duplicate", false);
		// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName())));
		// 快捷方式的图标
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource
				.fromContext(context, context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutLaunchIntent);

		return shortcut;
	}

	/**
	 * 通过读取偏好设置的权限，获得桌面URI
	 */
	private String getAuthorityFromPermission(Context context, String prefer) {

		// Scans every installed package's content providers and returns the authority of the first
		// one whose read or write permission equals prefer; it returns null for an empty prefer, a
		// null package list, or no match.
		if (TextUtils.isEmpty(prefer)) {
			return null;
		}

		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (null == packages) {
			return null;
		}

		for (PackageInfo pack : packages) {
			ProviderInfo[] providers = pack.providers;
			if (null != providers) {

				for (ProviderInfo provider : providers) {

					if (prefer.equals(provider.readPermission) || prefer.equals(provider.writePermission)) {
						return provider.authority;
					}
				}

			}
		}
		return null;

	}

	private boolean hasShortcut() {
		// The title comes from the "app_name" string, the same one used as the shortcut name, so
		// the favorites lookup matches what getShortcutToDesktopIntent installs.
		String title = getString(getResources().getIdentifier("app_name", "string", getPackageName()));

		String AUTHORITY = getAuthorityFromPermission(
				getApplicationContext(), "com.android.launcher.permission.READ_SETTINGS");

		// With no provider guarded by the launcher READ_SETTINGS permission, the authority falls
		// back by SDK level: launcher settings before Froyo, launcher2 before KitKat, launcher3
		// otherwise.
		if (TextUtils.isEmpty(AUTHORITY)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				AUTHORITY = "com.android.launcher.settings";
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				AUTHORITY = "com.android.launcher2.settings";
			} else {
				AUTHORITY = "com.android.launcher3.settings";
			}
		}

		String url = "content://" + AUTHORITY + "/favorites?notify=true";
		ContentResolver resolver = this.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(
					Uri.parse(url),
					new String[] {
							"title"
					},
					"title=?",
					new String[] {
							title
					},
					null
			);
			// True when at least one favorites row has this title. A thrown query also yields
			// true, which suppresses the shortcut install.
			return cursor != null && cursor.moveToNext();
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public boolean isNeedInstallShortcut() {
		// True only for a manufacturer containing lowercase "samsung" on Gingerbread or later
		// whose model, lowercased, mentions neither "google" nor "nexus".
		String MANUFACTURER = Build.MANUFACTURER;
		int SDK_VERSION = Build.VERSION.SDK_INT;
		String MODEL = Build.MODEL;
		if (MANUFACTURER != null && MANUFACTURER.trim().contains("samsung")) {
			if (SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD && (MODEL == null || !(MODEL.trim().toLowerCase().contains("google") || MODEL.trim().toLowerCase().contains("nexus")))) {

				return true;
			}
		}
		return false;

	}

}
