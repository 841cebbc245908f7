/*
 * Shows rows of ResultItem data, each with a round avatar and three labelled text fields: user
 * name, registration time and cash. getView keeps the child views of a new row in a ViewHolder
 * stored in the row's tag, so recycled rows skip the findViewById lookups. Avatars load
 * asynchronously through the shared Universal Image Loader instance, using the list display
 * options from Options.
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

public class yijiAdapter extends BaseAdapter {
	/**
	 * mImageLoader is set to this same singleton in the constructor, so both fields refer to
	 * ImageLoader.getInstance().
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Stored by reference, not copied, so the owner can change the list and call
	 * notifyDataSetChanged to refresh the rows.
	 */
	List<ResultItem> items;
	Context context;
	protected ImageLoader mImageLoader;
	DisplayImageOptions options;

	public yijiAdapter(Context context, List<ResultItem> items) {
		this.items = items;
		this.context = context;
		mImageLoader = imageLoader;
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can exist before any data does; getItem
		// and getView still index items directly.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids change when rows are inserted or removed
		// above.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is null only when there is no recycled row to reuse, and only then is a row
		// inflated and its holder built.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hehuoreng, parent, false);
			holder = new ViewHolder();
			holder.textView1 = ((TextView) convertView
					.findViewById(R.id.textView1));
			holder.textView2 = ((TextView) convertView
					.findViewById(R.id.textView2));

			holder.textView3 = ((TextView) convertView
					.findViewById(R.id.textView3));
			holder.imagetouxiang = ((RoundImageView) convertView
					.findViewById(R.id.imagetouxiang));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// TextUtils.isEmpty is true for both null and "", so either case falls back to the fixed
		// default image URL. Any other icon URL gets the same query suffix appended.
		if (TextUtils.isEmpty(items.get(position).getString("icon"))) {
			mImageLoader.displayImage(
					"http://img.example/images/star.jpg?imageView2/1/w/100/h/100/format/jpg/q/85&q=",
					new ImageViewAware(holder.imagetouxiang), options, null,
					null);
		} else {
			mImageLoader
					.displayImage(
							items.get(position).getString("icon")
									+ "?imageView2/1/w/100/h/100/format/jpg/q/85&q=",
							new ImageViewAware(holder.imagetouxiang), options,
							null, null);
		}
		(holder.textView1).setText("用户名:"
				+ items.get(position).getString("username"));
		(holder.textView2).setText("注册时间:"
				+ items.get(position).getString("reg_time"));

		(holder.textView3).setText("已返利:" + items.get(position).getString("cash"));
		return convertView;
	}

	/**
	 * Holds the four child views of one inflated row, so a recycled row does no lookups.
	 */
	public class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public TextView textView3;
		public RoundImageView imagetouxiang;
	}
}
