/*
 * Holds one request's URL, parameter map, HTTP method and mock flag; HttpRequestHelper's builders
 * read the URL and the map.
 */
package com.rentaza.zouyun8.logic;

import java.util.Map;

/**
 * One request as HttpRequestParamHelper builds it. The params map is kept by reference.
 */
public class HttpRequestParams {
	private String url;
	private Map<String, Object> params;
	/**
	 * GET unless setMethod changes it.
	 */
	private HttpMethod method = HttpMethod.GET;
	private boolean mockDatas;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public boolean isMockDatas() {
		return mockDatas;
	}
}
