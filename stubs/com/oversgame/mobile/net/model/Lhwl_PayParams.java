/*
 * Stand-in for the channel SDK's payment parameters (com.oversgame.mobile.net.model.Lhwl_PayParams):
 * it holds what is set, and toString lists it for the SDK stand-in's log.
 */
package com.oversgame.mobile.net.model;

public class Lhwl_PayParams {
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String pruductId;
	private String cpOrderId;
	private String ext1;
	private String ext2;
	private String ext3;

	public void setServerId(String serverId) {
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

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setPruductId(String pruductId) {
		this.pruductId = pruductId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public void setExt3(String ext3) {
		this.ext3 = ext3;
	}

	@Override
	public String toString() {
		return "serverId=" + serverId + " serverName=" + serverName + " roleId=" + roleId
				+ " roleName=" + roleName + " roleLevel=" + roleLevel + " pruductId=" + pruductId
				+ " cpOrderId=" + cpOrderId + " ext1=" + ext1 + " ext2=" + ext2 + " ext3=" + ext3;
	}
}
