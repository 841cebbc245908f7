/*
 * Binds HttpAsyncTask to ResultItem: real replies are parsed by HttpRequestHelper.processJson, and
 * mock requests go to MockDataSources.
 */
package com.rentaza.zouyun8.logic;

public class HttpResultItemAsyncTask extends HttpAsyncTask<ResultItem> {

	public HttpResultItemAsyncTask(int what, HttpRequestParams param, RequestCallBack<ResultItem> callBack) {
		super(what, param, callBack);
	}

	@Override
	protected ResultItem convert2Object(String reslutStr) {
		return HttpRequestHelper.processJson(reslutStr);
	}

	@Override
	protected ResultItem mockDatas(int what, HttpRequestParams param) {
		return MockDataSources.getDatas(what, param);
	}
}
