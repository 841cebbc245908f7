package com.rentaza.zouyun8;

/** The 拼购 home's yiyuan (一元) tile, opened only when signed in: the shop's one-yuan page. */
public class setcard2 extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "一元购";
	}

	@Override
	protected String pageUrl() {
		return userPage("page/yiyuan/");
	}
}
