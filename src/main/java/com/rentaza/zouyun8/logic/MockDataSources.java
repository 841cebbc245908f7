/*
 * Mock data provider; both lookups return null for every request.
 */
package com.rentaza.zouyun8.logic;

public class MockDataSources {

	public static ResultItem getDatas(int what,HttpRequestParams httpParams) {
		return null;
	}

	public static String getStringDatas(int what, HttpRequestParams httpParams) {
		return null;
	}
}
