/*
 * Bridges a channel SDK and the Lua game layer: subclasses implement init, login, logout, pay and
 * role reporting, and feed outcomes back through the on...Result methods. Each result method logs,
 * then posts a Runnable to the GL thread. That Runnable packs result, message, trace and any
 * parsed info into a JSON string and hands it to the Lua function stored by the matching
 * set...Handler. Handles are integer references that are retained when set and released when
 * replaced, and 0 means no handler. onCreate must run first, because the dialogs, permission
 * checks and thread posts here all go through mActivity.
 */
package com.jallatro.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SDKWrapper {
	
	/**
	 * Lua function handles, with 0 meaning none registered; each setter retains the new handle
	 * after releasing the one it replaces.
	 */
	protected int mInitHandler = 0; 
	protected int mLoginHandler = 0;
	protected int mLogoutHandler = 0;
	protected int mSwitchAccountHandler = 0;
	protected int mExitHandler = 0;
	protected int mPayHandler = 0;
	/**
	 * Role level from the previous role report; 0 means no level has been reported yet.
	 */
	protected int mLastLevel = 0;
	/**
	 * Added to CODE_FOR_WRITE_PERMISSION so successive permission requests get distinct codes: the
	 * first uses 777, the second 778.
	 */
	protected int mRequestPermissionsCount = 0;
	
	protected String mLoginUID = "";
	/**
	 * Saved init outcome, replayed through onInitResult once the permission check passes.
	 */
	protected String mInitResult = "";
	protected String mInitMessage = "";
	protected String mInitTrace = "";	
	protected String mOppoSource = "";
	protected String mUserName = "";
	protected String mLastLoginedInfo = "";
	protected String mLastRoleInfo = "";
	
	protected boolean mIsLogined = false;
	protected boolean mIsLogouted = false;
	protected boolean mIsIniting = false;
	protected boolean mIsInited = false;
	
	protected AppActivity mActivity = null;	

	protected static final int CODE_FOR_WRITE_PERMISSION = 777;
	
	SDKWrapper() {
	}
	
	/**
	 * Shows a cancellable confirm dialog; the positive button only dismisses it and only the
	 * neutral button calls PlatformHandler.exit(), so backing out of the dialog keeps the game
	 * running.
	 */
	public void exit(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	 	builder.setTitle("退出确认");
	 	builder.setMessage("现在还早，要不要再玩一会？");
	 	builder.setCancelable(true);
	 	builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int id) {  
                return;   
            }}); 
	 	builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int id) {
            	PlatformHandler.exit();  
                return;   
            }}); 
	 	builder.show();	
	}
	
	
	/**
	 * Releasing the previous handle before retaining the new one keeps replaced Lua functions from
	 * staying referenced; every setter below follows the same pattern.
	 */
	public void setLoginHandler(int handler) {
		if (mLoginHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mLoginHandler);
		}
		mLoginHandler = handler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(mLoginHandler);
	}
	
	public void setLogoutHandler(int handler) {
		if (mLogoutHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mLogoutHandler);
		}
		mLogoutHandler = handler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(mLogoutHandler);
	}
	
	public void setInitHandler(int handler){
		if(mInitHandler != 0){
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mInitHandler);
		}
		mInitHandler = handler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(mInitHandler);
	}
	
	public void setSwitchAccountHandler(int handler) {
		if (mSwitchAccountHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mSwitchAccountHandler);
		}
		mSwitchAccountHandler = handler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(mSwitchAccountHandler);
	}
	
	public void setExitHandler(int handler) {
		if (mExitHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mExitHandler);
		}
		mExitHandler = handler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(mExitHandler);
	}
	
	public void setPayHandler(int handler) {
		if (mPayHandler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mPayHandler);
		}
		mPayHandler = handler;
		Cocos2dxLuaJavaBridge.retainLuaFunction(mPayHandler);
	}
	
	/**
	 * Returns true at once below Android M. Otherwise it collects the listed permissions not yet
	 * granted, returns true if none are missing, and else requests them and returns false, so
	 * callers must wait for onRequestPermissionsResult before finishing init.
	 */
	public boolean checkAndRequestPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
		String[] permissions = {
		Manifest.permission.CHANGE_NETWORK_STATE,
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.ACCESS_NETWORK_STATE,
		Manifest.permission.ACCESS_WIFI_STATE,
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE};
		Vector<String> list = new Vector<String>();
	    for (int i = 0; i < permissions.length; i++) {
	    	int hasPermission = ContextCompat.checkSelfPermission(mActivity, permissions[i]);
	        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
	        	list.add(permissions[i]);
	        }
	    }
	    
	    // Copies the Vector into the array form requestPermissions takes; when all six are already
	    // granted the array is empty and no request is made.
	    String[] permissionsToRequest = new String[list.size()];
	    for (int i = 0; i < list.size(); i++) {
	    	permissionsToRequest[i] = list.get(i);
	    }
	    if (list.size() > 0) {
		    ActivityCompat.requestPermissions(
		    		mActivity, permissionsToRequest, CODE_FOR_WRITE_PERMISSION + mRequestPermissionsCount);
		    mRequestPermissionsCount++;
		    return false;
	    }
	    return true;
	}
	
	/**
	 * Marks init as finished, shows a failure dialog when result is "fail", then forwards the
	 * outcome to Lua. Dialogs are built on the UI thread while Lua calls run on the GL thread,
	 * hence the two separate posts.
	 */
	public void onInitResult(final String result, final String message, final String trace) {
		mIsIniting = false;
		mIsInited = true;
		
		Log.e("SDKManager", "onInitResult -- result: " + result 
				   + "  message: " + message 
				   + "  trace: " + trace
				   + "_____" + mInitHandler);
		
		if (result.equals("fail")) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(mActivity)
						.setTitle("初始化")
						.setMessage("游戏初始化失败！")
						.setPositiveButton("重试", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
				}
			});
		}
		
		// With no registered handler nothing is queued, though the failure dialog above still
		// appears.
		if (mInitHandler == 0) return;
		
    	mActivity.runOnGLThread(new Runnable() {
			public void run() {
				// The field is read when the Runnable runs, not when it is posted, so a handler
				// set or replaced in between is the one called.
				if (mInitHandler != 0) {
					try {
						JSONObject retInfo = new JSONObject();
						retInfo.put("result", result);
						retInfo.put("message", message);
						retInfo.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInitHandler, retInfo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Keeps the info of a successful login in mLastLoginedInfo, then forwards the outcome to Lua.
	 * A non-empty info must itself be JSON text because it is embedded as a nested object; if it
	 * fails to parse, the JSONException is printed and Lua is not called for this result.
	 */
	public void onLoginResult(final String result, final String message, final String trace, final String info) {
		Log.e("SDKManager", "onLoginResult -- result: " + result 
				   + "  message: " + message 
				   + "  trace: " + trace
				   + "  info: " + info
				   + "_____" + mLoginHandler);
		
		if (result.equals("success")) {
			mLastLoginedInfo = info; 
		}	
		
    	mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if (mLoginHandler != 0) {
				
					try {
						JSONObject retInfo = new JSONObject();
						retInfo.put("result", result);
						// An empty info leaves the key out instead of embedding an empty object.
						if(!info.equals("")){
							retInfo.put("info", new JSONObject(info));
						}
						retInfo.put("message", message);
						retInfo.put("trace", trace);	
					
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLoginHandler, retInfo.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}
			
					}
			}
		});
	}
	
	public void onLogoutResult(final String result, final String message, final String trace) {
		Log.e("SDKManager", "onLogoutResult -- result: " + result 
				   + "  message: " + message 
				   + "  trace: " + trace
				   + "_____" + mLogoutHandler);
		
    	mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if(mLogoutHandler != 0){
					try {
						JSONObject retInfo = new JSONObject();
						retInfo.put("result", result);
						retInfo.put("message", message);
						retInfo.put("trace", trace);
					
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLogoutHandler, retInfo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Same packing as onLoginResult, but the info is not stored.
	 */
	public void onSwitchAccountResult(final String result, final String message, final String trace, final String info){
		Log.e("SDKManager", "onSwitchAccountResult -- result: " + result 
				   + "  message: " + message 
				   + "  trace: " + trace
				   + "  info: " + info
				   + "_____" + mSwitchAccountHandler);
		
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if(mSwitchAccountHandler != 0){
					try {
						JSONObject retInfo = new JSONObject();
						retInfo.put("result", result);
						if(!info.equals("")){
							retInfo.put("info", new JSONObject(info));
						}
						retInfo.put("message", message);
						retInfo.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mSwitchAccountHandler, retInfo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void onPayResult(final String result, final String message, final String trace, final String info) {
		Log.e("SDKManager", "onPayResult -- result: " + result 
				   + "  message: " + message 
				   + "  trace: " + trace
				   + "  info: " + info
				   + "_____" + mPayHandler);
		
    	mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if(mPayHandler != 0){
					try {
						JSONObject retInfo = new JSONObject();
						retInfo.put("result", result);
						if(!info.equals("")){
							retInfo.put("info", new JSONObject(info));
						}
						retInfo.put("message", message);
						retInfo.put("trace", trace);
						// The exact JSON passed to the Lua pay handler is logged first.
						Log.e("SDKManager", retInfo.toString());
						
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mPayHandler, retInfo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * A "fail" result is only logged and never reaches Lua, so the Lua exit handler sees only
	 * other outcomes.
	 */
	public void onExitResult(final String result, final String message, final String trace) {
		Log.e("SDKManager", "onExitResult -- result: " + result 
				   + "  message: " + message 
				   + "  trace: " + trace
				   + "_____" + mExitHandler);
		
		if (result.equals("fail")) {
			return;
		}
		
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if(mExitHandler != 0){
					try {
						JSONObject retInfo = new JSONObject();
						retInfo.put("result", result);
						retInfo.put("message", message);
						retInfo.put("trace", trace);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mExitHandler, retInfo.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	public void onCreate(AppActivity activity) {	
		mActivity = activity;
	}
	
	/**
	 * The lifecycle hooks here do nothing; subclasses override the ones they need.
	 */
	public void onStart() {	
		
	}
	
	public void onPause() {	
		
	}
	
	public void onResume() {
	}
	
	public void onStop() {
		
	}
	
	public void onRestart() {	 
		
	}
	
	public void onDestroy() {
		
	}

	public void onNewIntent(Intent intent) {
		
	}
    
	/**
	 * Acts only when requestCode equals CODE_FOR_WRITE_PERMISSION. Passes when every returned
	 * grant is PERMISSION_GRANTED, ignoring READ_PHONE_NUMBERS, and then replays the saved init
	 * outcome. Otherwise a non-cancellable dialog offers exit as the only choice.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == CODE_FOR_WRITE_PERMISSION) {
			boolean allPermissionsGranted = true;
			for(int i=0;i<permissions.length;i++){
				// READ_PHONE_NUMBERS is not required
				if (permissions[i].equals(
						Manifest.permission.READ_PHONE_NUMBERS)) {
					continue;
				}
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
					allPermissionsGranted = false;
					break;
				}
			}			
			if(allPermissionsGranted){
				// Uses the values saved in mInitResult, mInitMessage and mInitTrace, because the
				// init callback had already arrived before permissions were requested.
				onInitResult(mInitResult, mInitMessage, mInitTrace);
			}else{
				new AlertDialog.Builder(mActivity)
				.setTitle("系统提示")
				.setMessage("游戏缺少必要的权限，无法正常进入游戏，点击确定退出游戏.")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PlatformHandler.exit();
					}
				}).setCancelable(false).show();
			}
		}
	}

	public void onBackPressed() {	
		
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}
	
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return true;
	}
	
	public void onConfigurationChanged(Configuration newconfig) {
		
	}
	
	public void finish() {
		
	}
	
	/**
	 * Channel-specific operations each subclass supplies; their outcomes come back through the
	 * on...Result methods above.
	 */
	public abstract void init();
	public abstract void login();
	public abstract void logout();
	public abstract void pay(String productInfo, String productId);
	public abstract void setGameRoleInfo(String info);
	public abstract String getChannelName();
}
