/*
 * Wraps one org.json object so callers read server fields without checked exceptions. Every number
 * getter goes through getString, so text and numeric fields parse the same way. getItem and
 * getItems wrap nested objects and arrays in further ResultItem instances.
 */
package com.rentaza.zouyun8.logic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON object of a server answer. getString gives numbers and arrays as their text; a missing
 * key gives null (0 for the number getters).
 */
public class ResultItem {
	private final JSONObject json;

	public ResultItem() {
		this(new JSONObject());
	}

	public ResultItem(JSONObject json) {
		this.json = json;
	}

	public String getString(String key) {
		// isNull is true both for a missing key and for JSON null, so either case gives null
		// rather than the text "null".
		if (json.isNull(key)) {
			return null;
		}
		// Non-string values come back as their JSON text, so the number 5 gives "5" and an array
		// gives its serialized form.
		return json.opt(key).toString();
	}

	public int getIntValue(String key) {
		// Truncates toward zero through the double, so "12.9" gives 12 and "-1.5" gives -1.
		return (int) getDoubleValue(key);
	}

	public double getDoubleValue(String key) {
		String value = getString(key);
		try {
			// trim lets " 3.5 " still parse. Null and unparsable text both become 0, so a caller
			// cannot tell a missing field from a real zero.
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public ResultItem getItem(String key) {
		JSONObject item = json.optJSONObject(key);
		return item == null ? null : new ResultItem(item);
	}

	public List<ResultItem> getItems(String key) {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			// A missing key or a non-array value gives null, not an empty list, so callers must
			// check for null.
			return null;
		}
		List<ResultItem> items = new ArrayList<ResultItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// A non-object element becomes an empty item, so the list keeps one entry per array
			// slot and its indexes match the JSON array.
			items.add(new ResultItem(item == null ? new JSONObject() : item));
		}
		return items;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
