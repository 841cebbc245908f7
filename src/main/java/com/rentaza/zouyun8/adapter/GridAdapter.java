package com.rentaza.zouyun8.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrevo.common.util.ImageUtil;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.logic.Bimp;

/**
 * The picture grid of the share screen: the pictures loaded into Bimp.bmp, then an "add" cell at
 * index Bimp.bmp.size() while fewer than six are picked. Pictures of Bimp.drr that have no bitmap
 * yet are loaded one by one off the UI thread; each is also saved, reduced, as
 * ImageUtil.SDPATH + name + ".JPEG" for the upload ("/x/a1.jpg" gives SDPATH + "a1.JPEG").
 */
public class GridAdapter extends BaseAdapter {

	/** The share screen keeps at most six pictures. */
	private static final int MAX_PICTURES = 6;

	private final LayoutInflater inflater;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** True while a picture is being decoded; only one is loaded at a time. */
	private boolean loading;

	public GridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Refreshes the grid from Bimp and starts loading the pictures not loaded yet.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * Also starts loading pictures added to Bimp.drr since the last load, so a caller that only
	 * adds a path and notifies still gets its picture shown and saved.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		loadNext();
	}

	@Override
	public int getCount() {
		int count = Bimp.bmp.size();
		return count < MAX_PICTURES ? count + 1 : count;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.bmp.size() ? Bimp.bmp.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bask_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_bask_grid_image);
		if (position < Bimp.bmp.size()) {
			image.setImageBitmap(Bimp.bmp.get(position));
		} else {
			image.setImageResource(R.drawable.jia_0);
		}
		return convertView;
	}

	/**
	 * Loads the picture Bimp.drr[Bimp.max] on a worker thread, then on the UI thread appends it to
	 * Bimp.bmp and moves on to the next. A file that cannot be decoded is dropped from Bimp.drr.
	 * If the selection changed meanwhile (cleared or edited), the result is thrown away.
	 */
	private void loadNext() {
		if (loading || Bimp.max >= Bimp.drr.size() || Bimp.max != Bimp.bmp.size()) {
			return;
		}
		loading = true;
		final int index = Bimp.max;
		final String path = Bimp.drr.get(index);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = Bimp.loadScaled(path);
				if (bitmap != null) {
					ImageUtil.saveToLocal2(bitmap, uploadPath(path));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						loading = false;
						boolean same = index == Bimp.max && index == Bimp.bmp.size()
								&& index < Bimp.drr.size() && path.equals(Bimp.drr.get(index));
						if (same) {
							if (bitmap != null) {
								Bimp.bmp.add(bitmap);
								Bimp.max++;
							} else {
								Bimp.drr.remove(index);
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}, "GridAdapter-load").start();
	}

	/**
	 * Where the upload expects the reduced copy of the picture at path.
	 */
	private static String uploadPath(String path) {
		int start = path.lastIndexOf('/') + 1;
		int end = path.lastIndexOf('.');
		String name = end > start ? path.substring(start, end) : path.substring(start);
		return ImageUtil.SDPATH + name + ".JPEG";
	}
}
