package com.rentaza.zouyun8;

/** 关于 (settings): the shop's about page. */
public class setcard8 extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "关于";
	}

	@Override
	protected String pageUrl() {
		return page("page/about/");
	}
}
