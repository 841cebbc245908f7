/*
 * Shows one string per row in item_xiangqing_list, binding the text on each getView call. A null
 * list shows no rows.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentaza.zouyun8.R;

import java.util.List;

/**
 * Rows of text on the detail screen (the participation records), one line per string.
 */
public class XiangQingAdapter extends BaseAdapter {

	private final List<String> list;
	private final LayoutInflater inflater;

	public XiangQingAdapter(Context context, List<String> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so getItem and getView are never called.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_xiangqing_list, parent, false);
		}
		// The TextView is looked up again on every bind, because recycled rows carry no cached
		// holder.
		text = (TextView) convertView.findViewById(R.id.item_xiangqing_text);
		text.setText(list.get(position));
		return convertView;
	}
}
