/*
 * List adapter that shows one row per result item, with a product name and a money amount. It
 * keeps the caller's list by reference, so changes made to that list appear after
 * notifyDataSetChanged.
 */
package com.ixdelia.activity.my.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.ViewUtils;

import java.util.List;

public class ConsumptionAdapter extends BaseAdapter {
	List<ResultItem> items;
	Context context;

	public ConsumptionAdapter(Context context, List<ResultItem> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still read the list directly.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and their two text views cached in a tag, so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myconsumptionadapter, parent, false);
			holder = new ViewHolder();
			holder.qishu = (TextView) convertView.findViewById(R.id.tv_text);
			holder.jine = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.qishu.setText(items.get(position).getString("productName"));
		// The amount gets the unit character appended; for "12" the text is "12元", length 3, so
		// the range 0 to 2 passed below covers "12" and leaves the unit out of the red color.
		String str = items.get(position).getString("money") + "元";
		ViewUtils.setTextView(0, str.length() - 1, holder.jine, str,
				context.getResources().getColor(R.color.red));
		return convertView;
	}

	public class ViewHolder {
		public TextView qishu;
		public TextView jine;
	}
}
