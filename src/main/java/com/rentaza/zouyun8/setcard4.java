package com.rentaza.zouyun8;

/** 消息 (the 拼购 home's xiaoxi button, and My page): the user's messages page. */
public class setcard4 extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "消息";
	}

	@Override
	protected String pageUrl() {
		return userPage("page/message/");
	}
}
