/*
 * Shows entries in rows of item_discover_listview, each with a name, a description and a
 * thumbnail. getView inflates a new row on every call and fills it from the ResultItem at that
 * position. The thumbnail URL gets a fixed processing suffix and is loaded through the shared
 * ImageLoader with the list options.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.uit.Options;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class Discover_list_adapter extends BaseAdapter {
	
	Context context;
	List<ResultItem> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader;
	DisplayImageOptions options;
	public Discover_list_adapter(Context ctx, List<ResultItem> list) {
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
		// Returns null and id 0 for every position, so records can't be read through these
		// methods.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView: each call inflates a fresh row and a fresh holder, so nothing is
		// reused between calls.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_discover_listview, null);
		holder.discover_listitem_nametextview1= (TextView) convertView.findViewById(R.id.discover_listitem_nametextview1);
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.discover_listitem_imageview);
		holder.textView = (TextView) convertView
				.findViewById(R.id.discover_listitem_nametextview);
		
		holder.textView.setText(list.get(position).getString("name"));
		holder.discover_listitem_nametextview1.setText(list.get(position).getString("description"));
		// The suffix is appended to every thumb value as is, so a thumb that already has a query
		// string gets a second "?".
		mImageLoader.displayImage(list.get(position).getString("thumb")+"?imageView2/1/w/100/h/100/format/jpg/q/85&q=", new ImageViewAware(holder.imageView), options, null, null);
		return convertView;
	}

	/**
	 * Holds the image, name and description views of one row.
	 */
	public class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public TextView discover_listitem_nametextview1;
	}

}
