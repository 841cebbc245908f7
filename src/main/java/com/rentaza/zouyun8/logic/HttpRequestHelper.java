/*
 * Builds GET and form-POST requests from an HttpRequestParams, runs fetches through
 * HttpResultItemAsyncTask and parses JSON bodies into ResultItems.
 */
package com.rentaza.zouyun8.logic;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the requests that HttpRequestParamHelper builds and turns their answers into ResultItems.
 */
public class HttpRequestHelper {

	public static void getDatas(int what, HttpRequestParams params, RequestCallBack<ResultItem> callBack) {
		new HttpResultItemAsyncTask(what, params, callBack).execute();
	}

	public static HttpUriRequest buildHttGet(HttpRequestParams param) {
		List<NameValuePair> pairs = pairs(param);
		String url = param.getUrl();
		if (!pairs.isEmpty()) {
			// Adds the encoded pairs after ?, or after & when the URL already has a query:
			// a/list?page=1 with k="x y" becomes a/list?page=1&k=x+y.
			url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
		}
		return new HttpGet(url);
	}

	public static HttpUriRequest buildHttPost(HttpRequestParams param) {
		HttpPost post = new HttpPost(param.getUrl());
		try {
			post.setEntity(new UrlEncodedFormEntity(pairs(param), "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java runtime supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return post;
	}

	public static ResultItem processJson(String body) {
		try {
			// Any exception while parsing, including one for a body that is not an object, gives
			// null; BeanUtils turns that null into errcode -1.
			return new ResultItem(new JSONObject(body));
		} catch (Exception e) {
			return null;
		}
	}

	private static List<NameValuePair> pairs(HttpRequestParams param) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (param.getParams() != null) {
			for (Map.Entry<String, Object> entry : param.getParams().entrySet()) {
				Object value = entry.getValue();
				// Null values become empty strings and other values go through String.valueOf, in
				// the map's iteration order.
				pairs.add(new BasicNameValuePair(entry.getKey(), value == null ? "" : String.valueOf(value)));
			}
		}
		return pairs;
	}
}
