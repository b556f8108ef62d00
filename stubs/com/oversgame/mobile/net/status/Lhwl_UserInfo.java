/*
 * Stand-in for the channel SDK's signed-in account (com.oversgame.mobile.net.status.Lhwl_UserInfo).
 */
package com.oversgame.mobile.net.status;

public class Lhwl_UserInfo {
	private final String uid;
	private final String userName;

	public Lhwl_UserInfo(String uid, String userName) {
		this.uid = uid;
		this.userName = userName;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}
}
