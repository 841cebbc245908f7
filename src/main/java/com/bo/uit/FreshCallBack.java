/*
 * Three callbacks an implementer supplies: refresh, load data, and whether more can load.
 */
package com.bo.uit;

public interface FreshCallBack {

    void onRefresh();

	void loadData();

	boolean canLoadMore();

}
