/*
 * Adapts a list of recharge records into rows showing the payment type, the payment time and the
 * amount with a unit appended and part of it colored red through ViewUtils. Child views are looked
 * up once per inflated row and kept in a ViewHolder stored as the view's tag. A null list produces
 * zero rows.
 */
package com.rentaza.zouyun8.adapter;

import android.annotation.SuppressLint;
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

public class RechargeAdapter extends BaseAdapter {
	Context context;
	List<ResultItem> items;



	public RechargeAdapter(Context context, List<ResultItem> items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are never asked for a position in
		// that case.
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			// Inflated with the parent but not attached to it, so the parent's layout parameters
			// apply to the row root.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myconsumptionadapter, parent, false);
			holder = new ViewHolder();
			holder.riqi = (TextView) convertView.findViewById(R.id.tv_text);
			holder.jine=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_chong=(TextView) convertView.findViewById(R.id.tv_chong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Made visible on every bind, whatever the layout's default for this view is.
		holder.tv_chong.setVisibility(View.VISIBLE);
		holder.tv_chong.setText(items.get(position).getString(
				"pay_type"));
		holder. riqi.setText("时间:"+items.get(position).getString(
						"pay_time"));
		String value = items.get(position).getString(
				"money") + "元";
		// Passes 0 and length-1, the index of the appended unit character; for money "50" the
		// value is three characters long and the second argument is 2.
		ViewUtils.setTextView(0,value.length()-1,
				holder.jine,value,context.getResources().getColor(R.color.red));
		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	public class ViewHolder {
		public TextView riqi;
		public TextView jine;
		public TextView tv_chong;


	}
}
