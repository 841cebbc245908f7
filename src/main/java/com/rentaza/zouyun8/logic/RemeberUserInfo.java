package com.rentaza.zouyun8.logic;

/**
 * The user kept by "remember me"; UserInfoHelper files it under keys suffixed with isEnterprise().
 */
public class RemeberUserInfo extends UserInfo {
	private boolean enterprise;

	public boolean isEnterprise() {
		return enterprise;
	}
}
