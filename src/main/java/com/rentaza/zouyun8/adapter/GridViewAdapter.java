/*
 * Binds a list of ResultItem records to grid cells that each show one thumbnail. getView inflates
 * list_item, sizes its ScaleImageView through Setpicture, and hands the image to the Universal
 * Image Loader singleton with the list display options. getCount and getItem read the list given
 * to the constructor, so that list must be non-null.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bo.uit.Options;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.DensityUtil;
import com.rentaza.zouyun8.logic.ResultItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	Context context;
	List<ResultItem> list;

	protected ImageLoader mImageLoader;
	/**
	 * Both loader fields hold the same singleton, because the constructor copies this one into
	 * mImageLoader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public GridViewAdapter(Context _context, List<ResultItem> list) {
		this.list = list;
		context = _context;
		mImageLoader = imageLoader;
		options = Options.getListOptions();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, and convertView is not consulted.
		View view = LayoutInflater.from(context).inflate(R.layout.list_item,
				null);
		ResultItem item = list.get(position);
		ScaleImageView ItemImage = (ScaleImageView) view.findViewById(R.id.ItemImage);
		Setpicture(ItemImage);
		// A fixed query suffix is appended to the thumb URL before loading.
		mImageLoader.displayImage(list.get(position).getString("thumb")
				+ "?imageView2/1/w/400/h/400/q/85", new ImageViewAware(
				ItemImage), options, null, null);
		return view;
	}

	/**
	 * Passes the screen width to both the width and height setters, so the image area is a square
	 * as wide as the screen, e.g. 1080 by 1080 on a 1080-pixel-wide display.
	 */
	public void Setpicture(ScaleImageView imageView) {
		int sw = DensityUtil.getScreenWidth(context); // 屏幕宽度
		int sh = DensityUtil.getScreenHeight(context); // 屏幕高度

		imageView.setImageWidth(sw);
		imageView.setImageHeight(sw);
	}

}
