/*
 * Implements the Thai channel on top of the Lhwl_Platform singleton and reports its events through
 * the base class's result methods. onCreate configures the SDK and runs the SDK's own
 * start-permission check. Only when that check succeeds and isAPPinit is false does it initialise
 * the SDK, with a listener that turns SDK login, switch-account and init events into base-class
 * callbacks. An init success is stored in mInitResult and reaches Lua only after
 * checkAndRequestPermission passes, whether in the listener, in init() or in
 * onRequestPermissionsResult. pay and setGameRoleInfo parse JSON from Lua into SDK parameter
 * objects.
 */
package com.jallatro.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.oversgame.mobile.Lhwl_Platform;
import com.oversgame.mobile.haiwai.Lhwl_CallBack;
import com.oversgame.mobile.net.model.Lhwl_PayParams;
import com.oversgame.mobile.net.model.Lhwl_UserExtraData;
import com.oversgame.mobile.net.status.Lhwl_UserInfo;
import com.oversgame.mobile.permission.PermissionApply;
import com.oversgame.mobile.permission.PermissionCallBack;
import com.oversgame.mobile.utils.RechargeType;
import com.oversgame.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TYWrapper extends SDKWrapper {
	/**
	 * Appended to the game's order id to form the cp order id and ext1, so order id "A7" becomes
	 * "A71001".
	 */
	private String gameId = "1001";
	@Override
	public void init () {
		// Lets Lua re-trigger delivery of an init result already received from the SDK: nothing
		// happens until mInitResult is set, and nothing is sent while permissions are still
		// pending.
		if (!mInitResult.equals("") && checkAndRequestPermission()) {
			onInitResult(mInitResult, mInitMessage, mInitTrace);
		}		
	}


	@Override
	public void login () {

		// The outcome arrives through the onLoginResult listener registered in onCreate.
		Lhwl_Platform.getInstance().fhwf_chooselogin(mActivity, true);
		

		
	}

	@Override
	public void pay(String productInfo, String productId) {
		try {
			JSONObject productInfoJson = new JSONObject(productInfo);
			JSONObject productIdJson = new JSONObject(productId);
			
			Log.d("TAG", "sdk debug info  productInfoJson is " + productInfo);
			Log.d("TAG", "sdk debug info  productIdJson is " + productId);
			String goodsId = productIdJson.getString("nID");
			productIdJson.getInt("nGenNum");
			// unmapped ids are passed through unchanged
			String storeProductId = goodsId;
			
			// Maps game goods ids to store product ids, several of which are shared: 1001 and 1008
			// both become msth.app.pack450.
			if(goodsId.equals("1001")){
				storeProductId = "msth.app.pack450";
			}else if(goodsId.equals("1002")){
				storeProductId = "msth.app.diamonds900";
			}else if(goodsId.equals("1003")){
				storeProductId = "msth.app.pack1350";
			}else if(goodsId.equals("1004")){
				storeProductId = "msth.app.diamonds2700";
			}else if(goodsId.equals("1005")){
				storeProductId = "msth.app.diamonds4500";
			}else if(goodsId.equals("1006")){
				storeProductId = "msth.app.diamonds9000";
			}else if(goodsId.equals("1007")){
				storeProductId = "msth.app.diamonds90";
			}else if(goodsId.equals("1008")){
				storeProductId = "msth.app.pack450";
			}else if(goodsId.equals("1009")){
				storeProductId = "msth.app.pack1350";
			}else if(goodsId.equals("1011")){
				
			}

			Lhwl_PayParams pp = new Lhwl_PayParams();
			pp.setServerId(productInfoJson.getString("serverID"));
			pp.setServerName(productInfoJson.getString("serverName"));
			pp.setRoleId(productInfoJson.getString("roleID"));
			pp.setRoleName(productInfoJson.getString("roleName"));
			pp.setRoleLevel(productInfoJson.getString("roleLevel"));

			pp.setPruductId(storeProductId);
			// The cp order id and ext1 carry the same value, the game order id followed by gameId.
			pp.setCpOrderId(productIdJson.getString("strOrderID")+gameId); // 游戏订单号
			pp.setExt1(productIdJson.getString("strOrderID")+gameId);
			pp.setExt2("");
			pp.setExt3("");
			Log.d("TAG", "ext1 is "+productIdJson.getString("strOrderID")+gameId);
			Lhwl_Platform.getInstance().fhwf_Pay(mActivity, pp);

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void logout() {
		Lhwl_Platform.getInstance().fhwf_Logout(mActivity);
		onLogoutResult("success", "", "");
		Lhwl_Platform.getInstance().fhwf_chooselogin(mActivity, false);
		
	}

	@Override
	public void setGameRoleInfo(String info) {
		mLastRoleInfo = info;
		try {
			JSONObject roleInfoJson = new JSONObject(info);
			
			// A non-numeric roleLevel makes parseInt throw NumberFormatException, which this catch
			// does not handle, so it propagates to the caller.
			int roleLevel = Integer.parseInt(roleInfoJson.getString("roleLevel")); 
			
			Map<String, String> data = new HashMap<String, String>();
			Lhwl_UserExtraData extraData = new Lhwl_UserExtraData();
			if(roleInfoJson.getBoolean("isNew")){
				data.put("type", "new");
				extraData.setDataType(2);
			}else if(mLastLevel != roleLevel && mLastLevel != 0){
				data.put("type", "levelup");
				extraData.setDataType(4);
			}else{
				data.put("type", "login");
				extraData.setDataType(3);
			}
			// Saved before the SDK call so the next report compares against this level.
			mLastLevel = roleLevel;			
			
			mLastRoleInfo = data.toString();
			 
		
			extraData.setServerId(Integer.valueOf(roleInfoJson.getString("serverID")));   //服务器ID
			extraData.setServerName(roleInfoJson.getString("serverName"));//服务器名称
			extraData.setRoleId(roleInfoJson.getString("roleID"));//角色ID
			extraData.setRoleName(roleInfoJson.getString("roleName"));//角色名称
			extraData.setRoleLevel(Integer.valueOf(roleInfoJson.getString("roleLevel")));//角色等级
			extraData.setMoneyNum(0);//游戏币数量
			Lhwl_Platform.getInstance().fhwf_SubmitExtendData(extraData);
		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		super.onConfigurationChanged(newconfig);
	}

	@Override
	public void onCreate (AppActivity activity) {
		super.onCreate(activity);
		Lhwl_Platform.getInstance().twInitFacebook(mActivity);
		Lhwl_Platform.getInstance().setsmallFloatType(1);
		
		// 调试模式
		UtilCom.setIsDebug(false);
		
		RechargeType.setType(RechargeType.ALL_TYPE);
		
		
		PermissionApply.getInstance().initPermission();
		PermissionApply.getInstance().checkStartMustPermission(mActivity, new PermissionCallBack.PermissionCallBackListener() {
			@Override
			public void onPCBResult(boolean isInitSuccesful) {
				if(isInitSuccesful&& Lhwl_Platform.getInstance().isAPPinit == false)
				{
					Lhwl_Platform.getInstance().fhwf_InitSDK(mActivity, new Lhwl_CallBack.TwCallBackListener() {
						
						@Override
						public void onSwitchAccount() {
							// A switch from the SDK reopens the login choice and tells Lua the old
							// account has logged out.
							Lhwl_Platform.getInstance().fhwf_chooselogin(mActivity, false);
							TYWrapper.this.onLogoutResult("success", "", "");
						}
						
						@Override
						public void onPayResult(int msg) {
						}
						
						@Override
						public void onLogoutResult() {
							Log.i("tanwan", "demo logout");
						}
						
						@Override
						public void onLoginResult(Lhwl_UserInfo userInfo) {
							// Builds the info JSON that onLoginResult embeds for Lua; cid and
							// channelName both carry the channel name.
							JSONObject userObj = new JSONObject();
							try {
								userObj.put("uid", userInfo.getUid());
								userObj.put("username", userInfo.getUserName());
								userObj.put("cid", getChannelName());
								userObj.put("channelName", getChannelName());
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							TYWrapper.this.onLoginResult("success", "", "", userObj.toString());
							
						}
						
						@Override
						public void onInitResult() {
							Log.i("tanwan", "init success");
							// Saved so that init() or the permission result can replay it if
							// permissions are still missing now.
							mInitResult = "success";
							if (checkAndRequestPermission()) {
								TYWrapper.this.onInitResult(mInitResult, "", "");
							}		
							
						}

						@Override
						public void onAccountUpgrade(Lhwl_UserInfo userInfo) {
							
						}
					});


				}
			}
		});

	}
	
	@Override
	public void onPause() {
		super.onPause();
		Lhwl_Platform.getInstance().fhwf_OnPause(mActivity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Lhwl_Platform.getInstance().fhwf_OnResume(mActivity);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Lhwl_Platform.getInstance().fhwf_OnDestroy(mActivity);
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode,Intent data) {
		Lhwl_Platform.getInstance().fhwf_OnActivityResult(requestCode, resultCode, data);
		return true;
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CODE_FOR_WRITE_PERMISSION) {
			SharedPreferences sp = mActivity.getSharedPreferences("SimpleData", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean ("got_permissions", true);
			editor.commit();
		}
	}
	
	@Override
	public void exit(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	 	builder.setTitle(" ยืนยันออกจากเกม");
	 	builder.setMessage("ยืนยันที่จะออกจากเกมหรือไม่?");
	 	builder.setCancelable(true);
	 	builder.setPositiveButton("เล่นต่อ", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int id) {  
                return;   
            }}); 
	 	builder.setNeutralButton("ออกจากเกม", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int id) {
            	PlatformHandler.exit();  
                return;   
            }}); 
	 	builder.show();	
	}
	
	@Override
	public String getChannelName() {
		return "Thailand";
	}
}
