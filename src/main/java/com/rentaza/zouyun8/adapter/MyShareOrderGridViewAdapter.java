/*
 * Fills a GridView with square image cells, one for each URL, in the URLs' order. The cell size is
 * computed once in the constructor; ImageLoader fetches each cell's picture with the shared list
 * options.
 */
package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bo.uit.Options;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;

/**
 * The picture grid of a share order: one square cell per image URL, in the URLs' order, sized so
 * that five fit across the screen.
 */
public class MyShareOrderGridViewAdapter extends BaseAdapter {

	/** Cells per row at most, and the room left for margins and gaps, in dp. */
	private static final int COLUMNS = 5;
	/**
	 * Subtracted from the screen width before it is split into columns.
	 */
	private static final int MARGINS_DP = 40;

	private final ArrayList<String> urls;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private final DisplayImageOptions options = Options.getListOptions();
	private final int cellSize;

	public MyShareOrderGridViewAdapter(GridView gridView, ArrayList<String> urls) {
		Context context = gridView.getContext();
		this.urls = urls == null ? new ArrayList<String>() : urls;
		this.inflater = LayoutInflater.from(context);
		// With getScreenWidth 1080 and dip2px returning 120, (1080 − 120) / 5 gives 192 px per
		// side; Math.max keeps the size at least 1 px on a very narrow screen.
		this.cellSize = Math.max(1, (DensityUtil.getScreenWidth(context)
				- DensityUtil.dip2px(context, MARGINS_DP)) / COLUMNS);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			image = (ImageView) inflater.inflate(R.layout.item_share_order_grid, parent, false);
			// The size is set only when a cell is inflated; a recycled cell keeps it.
			image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
		} else {
			image = (ImageView) convertView;
		}
		// A recycled cell is asked for the URL of its current position, so it shows that picture
		// rather than the one it held before.
		imageLoader.displayImage(urls.get(position), new ImageViewAware(image), options);
		return image;
	}
}
