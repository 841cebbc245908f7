package com.rentaza.zouyun8;

/**
 * 商品详情: the shop site's item page l/goods/ (layout spxq, like its WebView siblings). Callers pass
 * String extras "id" and "type": type "1" is a 合购 item (id = lucky id), "2" a 拼购 item (id = bid
 * id). Started without an id (Baskingactivity can do that) it has nothing to show and closes.
 */
public class shangpinxiangqing extends ShopWebActivity {

	@Override
	protected String pageTitle() {
		return "商品详情";
	}

	@Override
	protected String pageUrl() {
		String id = getIntent().getStringExtra("id");
		if (id == null || id.length() == 0) {
			return null;
		}
		String type = getIntent().getStringExtra("type");
		return userPage("l/goods/", "id", id, "type", type == null ? "1" : type);
	}
}
