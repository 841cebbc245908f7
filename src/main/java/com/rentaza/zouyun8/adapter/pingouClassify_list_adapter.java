/*
 * Shows each ResultItem's name and icon in an item_pingouclassify_listview row, reading from a
 * list held in a static field.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class pingouClassify_list_adapter extends BaseAdapter {

	/**
	 * Because this field is static, every instance shares it, and each constructor call replaces
	 * it; building a second adapter changes what the first one shows.
	 */
	private static List<ResultItem> list = new ArrayList<ResultItem>();
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected ImageLoader mImageLoader = imageLoader;
	DisplayImageOptions options = Options.getListOptions();

	public pingouClassify_list_adapter(Context context, List<ResultItem> list) {
		super();
		this.context = context;
		pingouClassify_list_adapter.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers must read
		// the data from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		public TextView textView;
		public EditText classify_sous_editext;
		public ScaleImageView imageView1;
		public ImageView imageView2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, and the holder is never
		// stored as a tag, so no state carries over between rows.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_pingouclassify_listview, null);
		holder.textView = (TextView) convertView
				.findViewById(R.id.classify_listitem_nametextview);
		holder.classify_sous_editext = (EditText) convertView
				.findViewById(R.id.classify_sous_editext);
		holder.imageView1 = (ScaleImageView) convertView
				.findViewById(R.id.imageView_1);
		holder.imageView2 = (ImageView) convertView
				.findViewById(R.id.imageView_1);
		// The search field in the row layout is hidden and the name text is shown.
		holder.classify_sous_editext.setVisibility(View.GONE);
		holder.textView.setVisibility(View.VISIBLE);
		// A fixed query suffix is appended to the icon URL. No options are passed, so the loader
		// uses its default display options, not the options field.
		mImageLoader.displayImage(
				list.get(position).getString("icon") + "?imageView2/1/w/100/h/100/?",
				new ImageViewAware(holder.imageView1));
		System.out.println("position+++++"+position);
		holder.textView.setText(list.get(position).getString("name"));

		return convertView;
	}

}
