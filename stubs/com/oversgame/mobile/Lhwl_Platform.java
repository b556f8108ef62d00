/*
 * Stand-in for the channel SDK's entry point (com.oversgame.mobile.Lhwl_Platform). The SDK's
 * sign-in, payment and Facebook services are not rebuilt: each call is logged under the tag
 * "Lhwl_Platform". The listener handed to fhwf_InitSDK is kept, so that whoever plays the player
 * (a run, a test) signs in or switches account through getCallBackListener(). A payment always
 * answers unpaid.
 */
package com.oversgame.mobile;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.oversgame.mobile.haiwai.Lhwl_CallBack;
import com.oversgame.mobile.net.model.Lhwl_PayParams;
import com.oversgame.mobile.net.model.Lhwl_UserExtraData;

public class Lhwl_Platform {
	private static final String TAG = "Lhwl_Platform";
	/** The code that onPayResult gets for a payment that was not made. */
	private static final int PAY_UNPAID = 0;
	private static Lhwl_Platform sInstance;

	public boolean isAPPinit = false;
	private Lhwl_CallBack.TwCallBackListener mListener;

	public static synchronized Lhwl_Platform getInstance() {
		if (sInstance == null) {
			sInstance = new Lhwl_Platform();
		}
		return sInstance;
	}

	public Lhwl_CallBack.TwCallBackListener getCallBackListener() {
		return mListener;
	}

	public void fhwf_InitSDK(Activity activity, Lhwl_CallBack.TwCallBackListener listener) {
		Log.i(TAG, "fhwf_InitSDK");
		mListener = listener;
		isAPPinit = true;
		listener.onInitResult();
	}

	public void fhwf_chooselogin(Activity activity, boolean first) {
		Log.i(TAG, "fhwf_chooselogin " + first);
	}

	public void fhwf_Pay(Activity activity, Lhwl_PayParams params) {
		Log.i(TAG, "fhwf_Pay " + params);
		Log.i(TAG, "payment not made");
		mListener.onPayResult(PAY_UNPAID);
	}

	public void fhwf_SubmitExtendData(Lhwl_UserExtraData data) {
		Log.i(TAG, "fhwf_SubmitExtendData " + data);
	}

	public void fhwf_Logout(Activity activity) {
		Log.i(TAG, "fhwf_Logout");
	}

	public void twInitFacebook(Activity activity) {
		Log.i(TAG, "twInitFacebook");
	}

	public void setsmallFloatType(int type) {
		Log.i(TAG, "setsmallFloatType " + type);
	}

	public void fhwf_OnPause(Activity activity) {
		Log.i(TAG, "fhwf_OnPause");
	}

	public void fhwf_OnResume(Activity activity) {
		Log.i(TAG, "fhwf_OnResume");
	}

	public void fhwf_OnDestroy(Activity activity) {
		Log.i(TAG, "fhwf_OnDestroy");
	}

	public void fhwf_OnActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "fhwf_OnActivityResult " + requestCode + " " + resultCode);
	}
}
