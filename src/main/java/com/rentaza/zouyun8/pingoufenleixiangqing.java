package com.rentaza.zouyun8;

import android.os.Bundle;

/**
 * 拼购 items of one category (String extra "category") or matching a search (extra "name"), from
 * pingouClassify_activity and pingoumysousuo_activity: meirijinxuan's bid_list screen with those
 * filters and the title fenleixiangqing gives its list.
 */
public class pingoufenleixiangqing extends meirijinxuan {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeaderTitle("商品列表");
	}

	@Override
	void Goods_Lis(String category, String name, int top, int page) {
		super.Goods_Lis(getIntent().getStringExtra("category"), getIntent().getStringExtra("name"), top, page);
	}
}
