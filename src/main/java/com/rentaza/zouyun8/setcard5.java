package com.rentaza.zouyun8;

/** The signed-in user's name on My page: the user's profile page. */
public class setcard5 extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "个人资料";
	}

	@Override
	protected String pageUrl() {
		return userPage("page/profile/");
	}
}
