package com.rentaza.zouyun8;

/**
 * 查看物流: the parcel-tracking page whose address the caller passes in the String extra "url"
 * (an order's track_url / track_info.url).
 */
public class setcard11 extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "查看物流";
	}

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("url");
	}
}
