/*
 * Adapts a list of ResultItem rows to the hehuoreng layout, one row per item with an avatar and
 * three text lines built from the username, reg_time and cash fields. Row views are recycled
 * through a ViewHolder stored in the view's tag. Avatars are loaded asynchronously by the shared
 * ImageLoader singleton.
 */
package com.rentaza.zouyun8.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bo.uit.Options;
import com.bo.uit.RoundImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class erjiAdapter extends BaseAdapter {
	List<ResultItem> items;
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Same singleton as imageLoader; field initializers run in order, so imageLoader is already
	 * set here.
	 */
	protected ImageLoader mImageLoader = this.imageLoader;
	DisplayImageOptions options;

	public erjiAdapter(Context context, List<ResultItem> items) {
		this.items = items;
		this.context = context;
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so a list view bound to it asks for none.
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
		ViewHolder holder = null;
		// A new row is inflated and its child views looked up once; recycled rows reuse the holder
		// from the tag, avoiding findViewById on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hehuoreng, parent, false);
			holder = new ViewHolder();
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.textView2 = (TextView) convertView
					.findViewById(R.id.textView2);
			holder.textView3 = (TextView) convertView
					.findViewById(R.id.textView3);

			holder.imagetouxiang = (RoundImageView) convertView
					.findViewById(R.id.imagetouxiang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// TextUtils.isEmpty is true for null or zero-length text, so a missing or blank icon falls
		// back to a fixed default image; otherwise the icon URL gets the same resize suffix
		// appended.
		if (TextUtils.isEmpty(items.get(position).getString("icon")))
			mImageLoader
					.displayImage(
							"http://img.shop.example/images/star.jpg?imageView2/1/w/100/h/100/format/jpg/q/85&q=",
							new ImageViewAware(holder.imagetouxiang), options,
							null, null);
		else
			mImageLoader.displayImage(
					items.get(position).getString("icon")
							+ "?imageView2/1/w/100/h/100/format/jpg/q/85&q=",
					new ImageViewAware(holder.imagetouxiang), options, null,
					null);
		holder.textView1.setText("用户名:"
				+ items.get(position).getString("username"));
		holder.textView2.setText("注册时间:"
				+ items.get(position).getString("reg_time"));
		holder.textView3.setText("已返利:" + items.get(position).getString("cash"));
		return convertView;
	}

	public class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public RoundImageView imagetouxiang;
	}
}
