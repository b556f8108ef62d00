/*
 * Stand-in for the channel SDK's role report (com.oversgame.mobile.net.model.Lhwl_UserExtraData):
 * it holds what is set, and toString lists it for the SDK stand-in's log.
 */
package com.oversgame.mobile.net.model;

public class Lhwl_UserExtraData {
	private int dataType;
	private int serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private int moneyNum;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	@Override
	public String toString() {
		return "dataType=" + dataType + " serverId=" + serverId + " serverName=" + serverName
				+ " roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
				+ " moneyNum=" + moneyNum;
	}
}
