/*
 * Stand-in for the channel SDK's callback types (com.oversgame.mobile.haiwai.Lhwl_CallBack): the
 * listener through which the SDK reports init, sign-in, account switch, logout and payment.
 */
package com.oversgame.mobile.haiwai;

import com.oversgame.mobile.net.status.Lhwl_UserInfo;

public class Lhwl_CallBack {

	public interface TwCallBackListener {
		void onInitResult();

		void onLoginResult(Lhwl_UserInfo userInfo);

		void onSwitchAccount();

		void onAccountUpgrade(Lhwl_UserInfo userInfo);

		void onLogoutResult();

		void onPayResult(int msg);
	}
}
