package com.rentaza.zouyun8.logic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server answers into ResultItems.
 */
public class BeanUtils {

	/**
	 * Parses a JSON object answer. A body that is not a JSON object (an error text, an empty or
	 * null body) gives an item with errcode -1 and the body as errmsg, so callers that test
	 * errcode see a failure instead of a null.
	 */
	public static ResultItem getResultItemByJson(String json) {
		ResultItem item = HttpRequestHelper.processJson(json);
		if (item != null) {
			return item;
		}
		JSONObject error = new JSONObject();
		try {
			error.put("errcode", -1);
			error.put("errmsg", json == null ? "" : json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ResultItem(error);
	}
}
