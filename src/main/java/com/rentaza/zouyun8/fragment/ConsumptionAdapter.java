/*
 * Adapter for a list of payment records, one row per ResultItem showing its pay time and pay type
 * as one line of text and its money amount followed by 元.
 */
package com.rentaza.zouyun8.fragment;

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
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and then reused, with their ViewHolder kept in the tag so the
		// lookups are not repeated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myconsumptionadapter, parent, false);
			holder = new ViewHolder();
			holder.qishu = (TextView) convertView.findViewById(R.id.tv_text);
			holder.jine = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.qishu.setText("时间:"+items.get(position).getString("pay_time")+"  "+items.get(position).getString("pay_type"));
		String value = items.get(position).getString("money")+"元";
		// The range 0 to length - 1 covers the amount and stops before the trailing 元; for "12.5元"
		// it is 0 to 4.
		ViewUtils.setTextView(0, value.length() - 1, holder.jine, value,context.getResources().getColor(R.color.blue));
		return convertView;
	}

	public class ViewHolder {
		public TextView qishu;
		public TextView jine;

	}

}
