/*
 * Fills item_address_list rows from address records, and keeps each row's five TextViews in a
 * ViewHolder tag so they are looked up only when the row is first inflated. Every bind rewrites
 * all five views, and missing fields show as empty text.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;

import java.util.List;

/**
 * Rows of the address list: receiver name and mobile, region (province city town), detail, and
 * a mark on the default address (default == 1).
 */
public class Address_list_adapter extends BaseAdapter {

	/**
	 * Held as given rather than copied; changes to it show once notifyDataSetChanged is called.
	 */
	private final List<ResultItem> list;
	private final LayoutInflater inflater;

	public Address_list_adapter(Context context, List<ResultItem> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem and getView are never asked for a position.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not follow a row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address_list, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_address_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.item_address_mobile);
			holder.region = (TextView) convertView.findViewById(R.id.item_address_region);
			holder.detail = (TextView) convertView.findViewById(R.id.item_address_detail);
			holder.mark = (TextView) convertView.findViewById(R.id.item_address_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResultItem item = list.get(position);
		holder.name.setText(text(item.getString("name")));
		// Addresses are added with "mobile"; order details call the same number "phone".
		String mobile = item.getString("mobile");
		holder.mobile.setText(text(TextUtils.isEmpty(mobile) ? item.getString("phone") : mobile));
		// Missing parts stay as empty gaps: province "P", city null and town "T" show as "P  T".
		holder.region.setText(text(item.getString("province")) + " " + text(item.getString("city"))
				+ " " + text(item.getString("town")));
		holder.detail.setText(text(item.getString("detail")));
		// Set on every bind, so a recycled row that showed the default mark loses it for a
		// non-default address.
		holder.mark.setVisibility(item.getIntValue("default") == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Cached in the row's tag by getView and read back when the row is recycled.
	 */
	static class ViewHolder {
		TextView name;
		TextView mobile;
		TextView region;
		TextView detail;
		TextView mark;
	}
}
