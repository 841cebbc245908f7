package com.rentaza.zouyun8;

/** 客服 (My page): the shop's customer-service page. */
public class setcard1 extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "客服";
	}

	@Override
	protected String pageUrl() {
		return userPage("page/service/");
	}
}
