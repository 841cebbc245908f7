/*
 * Shows commission records in rows of item_commission_list, one row per ResultItem. Each row shows
 * create_time, msg and comm, with a sign and colour chosen by the record's type. Rows are reused
 * through a ViewHolder stored in the view's tag.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bo.uit.Options;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Commission_list_adapter extends BaseAdapter {
	
	Context context;
	List<ResultItem> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader;
	DisplayImageOptions options;
	public Commission_list_adapter(Context ctx, List<ResultItem> list) {
		context = ctx;
		this.list = list;
		mImageLoader=imageLoader;
		options=Options.getListOptions();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem gives null and getItemId gives 0 for every position, so records are reached only
		// through list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row; a recycled row reads its holder back from the
		// tag.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commission_list, null);
			
			holder.shijian=(TextView)convertView.findViewById(R.id.shijian);
			holder.miaoshu=(TextView)convertView.findViewById(R.id.miaoshu);
			holder.yongjin=(TextView)convertView.findViewById(R.id.yongjin);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shijian.setText(list.get(position).getString("create_time"));
		holder.miaoshu.setText(list.get(position).getString("msg"));
		// Types up to 10 show comm with "+" in the first colour, higher types with "-" in the
		// second; for example, type 12 with comm "5.00" shows "-5.00".
		if (list.get(position).getIntValue("type") <= 10) {
			holder.yongjin.setText("+" + list.get(position).getString("comm"));
			holder.yongjin.setTextColor(Color.parseColor("#da2746"));
		} else {
			holder.yongjin.setText("-" + list.get(position).getString("comm"));
			holder.yongjin.setTextColor(Color.parseColor("#ff21a559"));
		}
		
		
		return convertView;
	}
	/**
	 * Holds the time, description and amount views of one row.
	 */
	public class ViewHolder{
		public TextView shijian;
		public TextView miaoshu;
		public TextView yongjin;
	}

}
