/*
 * Robolectric tests that drive the game's start-up, Lua calls and SDK callbacks from end to end.
 * The @Before launches the splash, advances the main looper 1.5 s, builds AppActivity from the
 * intent the splash started and keeps its controller. PlatformHandler's wrapper and the SDK
 * singleton are static, so tests that read logs either clear ShadowLog first or look only at the
 * last entries. Work posted to the UI thread reaches Lua only after idleMainLooper, so results are
 * read after idling. Handler numbers are arbitrary ints that luaGot matches against the bridge's
 * "call <handler> <json>" log line.
 */
package com.jallatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import com.oversgame.mobile.Lhwl_Platform;
import com.oversgame.mobile.net.status.Lhwl_UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SplashActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * What the game does, as its users run it: Android starts the splash, which starts AppActivity; Lua
 * calls PlatformHandler; the player acts through the SDK stand-in's kept listener. What Lua got is
 * read from the bridge stand-in's log, what the SDK got from the SDK stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * These are the role fields as Lua sends them; the pay tests expect each value to appear
	 * unchanged in the logged pay parameters.
	 */
	private static final String PRODUCT_INFO =
			"{\"serverID\":\"7\",\"serverName\":\"S7\",\"roleID\":\"r1\",\"roleName\":\"Bob\",\"roleLevel\":\"12\"}";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SDKWrapper wrapper = PlatformHandler.getWrapper();
	private ActivityController<AppActivity> controller;
	private AppActivity game;

	@Before
	public void startGame() {
		// The wrapper and the SDK live on across the tests of one sandbox.
		Lhwl_Platform.getInstance().isAPPinit = false;
		wrapper.mRequestPermissionsCount = 0;
		Robolectric.buildActivity(SplashActivity.class).setup();
		// With less time than this, the splash would not yet have started AppActivity, and the
		// intent below would be null.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		// getNextStartedActivity also removes the intent from Robolectric's queue, so later peeks
		// in the test start empty.
		controller = Robolectric.buildActivity(AppActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		game = controller.get();
	}

	/**
	 * Collects the messages under one tag in the order they were logged; ShadowLog keeps them
	 * until cleared, so the list includes earlier steps of the same test.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> lua() {
		return log("Cocos2dxLuaJavaBridge");
	}

	private static List<String> sdk() {
		return log("Lhwl_Platform");
	}

	private static String last(List<String> messages) {
		// An empty list throws IndexOutOfBoundsException, which fails the test when nothing was
		// logged.
		return messages.get(messages.size() - 1);
	}

	/** What Lua's function got in its last call, as JSON. */
	private static JSONObject luaGot(int handler) throws Exception {
		String call = last(lua());
		// The whole log line is the assertion message, so a call that went to another handler
		// shows what was actually sent.
		assertTrue(call, call.startsWith("call " + handler + " "));
		// The prefix is stripped, so "call 11 {...}" leaves just the JSON object sent to handler
		// 11.
		return new JSONObject(call.substring(("call " + handler + " ").length()));
	}

	private void answerPermissions(int answer) {
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		// The game must have asked with request code 777.
		assertEquals(777, request.requestCode);
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, answer);
		// Only a grant also changes the app's permission state, so that checks made after the
		// answer see the permissions as granted; a denial only reports the results.
		if (answer == PackageManager.PERMISSION_GRANTED) {
			shadowOf(app).grantPermissions(request.requestedPermissions);
		}
		// Robolectric does not answer permission requests on its own, so the result is delivered
		// by hand.
		game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Idles first so that any posted exit work runs; the activity must be finishing and the
	 * process pid must be marked as killed, as PlatformHandler.exit() does.
	 */
	private boolean gameEnded() {
		ShadowLooper.idleMainLooper();
		return game.isFinishing() && ShadowProcess.wasKilled(Process.myPid());
	}

	@Test
	public void appActivityHandsItsLifecycleToTheSdk() {
		assertTrue(wrapper instanceof TYWrapper);
		assertSame(game, wrapper.mActivity);
		game.startActivityForResult(new Intent("pick"), 5);
		shadowOf(game).receiveResult(new Intent("pick"), -1, null);
		// The expected last four SDK entries include none for stop, so the wrapper's onStop is
		// expected to make no SDK call.
		controller.pause().resume().stop().destroy();
		List<String> sdk = sdk();
		assertEquals(Arrays.asList("fhwf_OnActivityResult 5 -1", "fhwf_OnPause", "fhwf_OnResume", "fhwf_OnDestroy"),
				sdk.subList(sdk.size() - 4, sdk.size()));
	}

	@Test
	public void initSetsTheSdkUpAndReachesLuaOnceThePermissionsAreGranted() throws Exception {
		// This is the whole SDK log since setup, in order: Facebook init, the float type, SDK
		// init, then the first resume.
		assertEquals(Arrays.asList("twInitFacebook", "setsmallFloatType 1", "fhwf_InitSDK", "fhwf_OnResume"), sdk());
		assertEquals(Arrays.asList("setIsDebug false"), log("UtilCom"));
		assertEquals(Arrays.asList("setType 0"), log("RechargeType"));
		assertEquals(Arrays.asList("initPermission", "checkStartMustPermission"), log("PermissionApply"));
		assertEquals(6, shadowOf(game).getLastRequestedPermission().requestedPermissions.length);

		// The handler is registered only after setup, yet the answer below still reaches it, so
		// the init result waits for the permission answer.
		PlatformHandler.setInitHandler(11);
		answerPermissions(PackageManager.PERMISSION_GRANTED);
		assertEquals("{\"result\":\"success\",\"message\":\"\",\"trace\":\"\"}", luaGot(11).toString());
		assertTrue(app.getSharedPreferences("SimpleData", 0).getBoolean("got_permissions", false));

		ShadowLog.clear();
		PlatformHandler.init();
		// After setup, a later init call is expected to answer success to Lua without further SDK
		// setup.
		assertEquals("success", luaGot(11).getString("result"));

		// A second game activity does not set the SDK up again.
		Robolectric.buildActivity(AppActivity.class).setup();
		// ShadowLog was cleared above, so this log covers only init() and the second activity;
		// neither of them may call fhwf_InitSDK.
		assertFalse(sdk().contains("fhwf_InitSDK"));
	}

	@Test
	public void aDeniedPermissionShowsTheSystemDialogWhoseButtonEndsTheGame() {
		answerPermissions(PackageManager.PERMISSION_DENIED);
		// A denial also records got_permissions as true.
		assertTrue(app.getSharedPreferences("SimpleData", 0).getBoolean("got_permissions", false));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
		// The dialog cannot be cancelled, so its button is the only way out, and until the button
		// is pressed the game keeps running.
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(gameEnded());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(gameEnded());
	}

	@Test
	public void loginOpensTheSdkScreenAndSendsTheAccountToLua() throws Exception {
		PlatformHandler.setLoginHandler(21);
		PlatformHandler.login();
		// The first login opens the SDK's login screen with first=true.
		assertEquals("fhwf_chooselogin true", last(sdk()));

		// This plays a sign-in through the listener the SDK kept at init; the result reaches Lua
		// only once the main looper runs.
		Lhwl_Platform.getInstance().getCallBackListener().onLoginResult(new Lhwl_UserInfo("u1", "alice"));
		ShadowLooper.idleMainLooper();
		JSONObject got = luaGot(21);
		assertEquals("success", got.getString("result"));
		// uid and username come from the account, while cid and channelName both carry the channel
		// name.
		assertEquals("{\"uid\":\"u1\",\"username\":\"alice\",\"cid\":\"Thailand\",\"channelName\":\"Thailand\"}",
				got.getJSONObject("info").toString());
	}

	@Test
	public void logoutTellsLuaAndReopensTheLoginScreen() throws Exception {
		PlatformHandler.setLogoutHandler(31);
		ShadowLog.clear();
		PlatformHandler.logout();
		ShadowLooper.idleMainLooper();
		// After the logout, the login screen is opened again with first=false.
		assertEquals(Arrays.asList("fhwf_Logout", "fhwf_chooselogin false"), sdk());
		assertEquals("success", luaGot(31).getString("result"));
	}

	@Test
	public void switchingAccountInTheSdkReopensTheLoginScreenAndLogsLuaOut() throws Exception {
		PlatformHandler.setLogoutHandler(41);
		// An account switch made on the SDK's side is reported to the logout handler, not to the
		// switch-account handler.
		Lhwl_Platform.getInstance().getCallBackListener().onSwitchAccount();
		ShadowLooper.idleMainLooper();
		assertEquals("fhwf_chooselogin false", last(sdk()));
		assertEquals("success", luaGot(41).getString("result"));
	}

	@Test
	public void payHandsTheSdkTheMappedProductAndOrder() {
		// For nID 1003 the SDK must receive the mapped product id rather than 1003, and the order
		// A77 must arrive as A771001 in both cpOrderId and ext1.
		PlatformHandler.pay(PRODUCT_INFO, "{\"nID\":\"1003\",\"nGenNum\":1,\"strOrderID\":\"A77\"}");
		List<String> sdk = sdk();
		assertEquals("fhwf_Pay serverId=7 serverName=S7 roleId=r1 roleName=Bob roleLevel=12 pruductId=msth.app.pack1350"
				+ " cpOrderId=A771001 ext1=A771001 ext2= ext3=", sdk.get(sdk.size() - 2));
		// The payment result is logged after the pay parameters, so the parameters are the
		// second-to-last entry.
		assertEquals("payment not made", last(sdk));
	}

	@Test
	public void payPassesUnmappedIdsAndStartsNothingWithAMissingKey() {
		PlatformHandler.pay(PRODUCT_INFO, "{\"nID\":\"2000\",\"nGenNum\":1,\"strOrderID\":\"B1\"}");
		// An nID with no mapping, here 2000, goes to the SDK unchanged as the product id.
		assertTrue(sdk().get(sdk().size() - 2).contains(" pruductId=2000 "));

		ShadowLog.clear();
		// Without nGenNum, or with role fields missing from productInfo, pay must reach no SDK
		// call at all.
		PlatformHandler.pay(PRODUCT_INFO, "{\"nID\":\"1001\",\"strOrderID\":\"B2\"}");
		PlatformHandler.pay("{\"serverID\":\"7\"}", "{\"nID\":\"1001\",\"nGenNum\":1,\"strOrderID\":\"B3\"}");
		assertTrue(sdk().isEmpty());
	}

	@Test
	public void roleReportsAreTypedNewLevelUpOrLogin() {
		// Resets the remembered level so that the first report below is not compared against a
		// level left by another test.
		wrapper.mLastLevel = 0;
		// isNew true gives dataType 2; serverId and roleLevel are sent as ints, and moneyNum as 0.
		PlatformHandler.setGameRoleInfo(
				"{\"isNew\":true,\"serverID\":\"7\",\"serverName\":\"S7\",\"roleID\":\"r1\",\"roleName\":\"Bob\",\"roleLevel\":\"5\"}");
		assertEquals("fhwf_SubmitExtendData dataType=2 serverId=7 serverName=S7 roleId=r1 roleName=Bob roleLevel=5 moneyNum=0",
				last(sdk()));
		PlatformHandler.setGameRoleInfo(
				"{\"isNew\":false,\"serverID\":\"7\",\"serverName\":\"S7\",\"roleID\":\"r1\",\"roleName\":\"Bob\",\"roleLevel\":\"5\"}");
		// Not new, with level 5 again, gives dataType 3.
		assertTrue(last(sdk()).startsWith("fhwf_SubmitExtendData dataType=3 "));
		PlatformHandler.setGameRoleInfo(
				"{\"isNew\":false,\"serverID\":\"7\",\"serverName\":\"S7\",\"roleID\":\"r1\",\"roleName\":\"Bob\",\"roleLevel\":\"6\"}");
		// A level that went from 5 to 6 gives dataType 4, so the report is compared with the level
		// last seen.
		assertTrue(last(sdk()).startsWith("fhwf_SubmitExtendData dataType=4 "));
	}

	@Test
	public void exitConfirmStaysOnPlayAndEndsTheGameOnLeave() {
		PlatformHandler.showExitDialog();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button means keep playing: it closes the dialog and leaves the game
		// running.
		assertEquals("เล่นต่อ", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(gameEnded());
		assertFalse(dialog.isShowing());

		PlatformHandler.showExitDialog();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ออกจากเกม", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// The neutral button leaves the game, which ends it just as exit() does.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertTrue(gameEnded());
	}

	@Test
	public void channelNameIsThailand() {
		assertEquals("Thailand", PlatformHandler.getChannelName());
	}

	@Test
	public void aReplacedHandlerIsReleased() {
		PlatformHandler.setPayHandler(51);
		// A handler is retained when it is registered, and the one it replaces is released, so
		// only the current handler stays held.
		PlatformHandler.setPayHandler(52);
		List<String> lua = lua();
		assertEquals(Arrays.asList("retain 51", "release 51", "retain 52"), lua.subList(lua.size() - 3, lua.size()));
	}

	@Test
	public void resultsReachOnlyARegisteredHandlerAndNeverAFailedExit() throws Exception {
		// 0 means that no handler is registered, and a result then reaches no Lua call.
		wrapper.mExitHandler = 0;
		wrapper.onExitResult("success", "", "");
		ShadowLooper.idleMainLooper();
		assertTrue(lua().isEmpty());

		PlatformHandler.setExitHandler(61);
		wrapper.onExitResult("success", "m", "t");
		ShadowLooper.idleMainLooper();
		assertEquals("{\"result\":\"success\",\"message\":\"m\",\"trace\":\"t\"}", luaGot(61).toString());
		ShadowLog.clear();
		// Even with a handler registered, a failed exit is not sent to Lua.
		wrapper.onExitResult("fail", "", "");
		ShadowLooper.idleMainLooper();
		assertTrue(lua().isEmpty());
	}

	@Test
	public void aFailedInitShowsTheRetryDialogAndStillReachesLua() throws Exception {
		PlatformHandler.setInitHandler(71);
		// A failed init shows a dialog and still sends the fail result to Lua.
		wrapper.onInitResult("fail", "m", "t");
		ShadowLooper.idleMainLooper();
		assertEquals("初始化", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("fail", luaGot(71).getString("result"));
	}

	@Test
	public void loginInfoIsLeftOutWhenEmptyAndNonJsonInfoReachesNoLua() throws Exception {
		PlatformHandler.setLoginHandler(81);
		// With empty info, the info key is left out of the JSON entirely.
		wrapper.onLoginResult("fail", "m", "t", "");
		ShadowLooper.idleMainLooper();
		assertEquals("{\"result\":\"fail\",\"message\":\"m\",\"trace\":\"t\"}", luaGot(81).toString());
		ShadowLog.clear();
		// Info that is not valid JSON ends the call before Lua is reached.
		wrapper.onLoginResult("success", "", "", "not json");
		ShadowLooper.idleMainLooper();
		assertTrue(lua().isEmpty());
	}
}
