package com.rentaza.zouyun8;

/**
 * 搜索 on the 拼购 home (pingou_Activity's search box): mysousuo_activity's screen with the 拼购 hot
 * words (hot_search type 2, as category_list takes type 2 for 拼购), its searches opening the 拼购
 * list pingoufenleixiangqing.
 */
public class pingoumysousuo_activity extends mysousuo_activity {

	public pingoumysousuo_activity() {
		hotType = 2;
		listScreen = pingoufenleixiangqing.class;
	}
}
