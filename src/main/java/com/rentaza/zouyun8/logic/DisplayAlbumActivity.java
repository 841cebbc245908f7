/*
 * Lets the user tick album pictures for the share order. onCreate loads the albums from
 * AlbumHelper into a list; tapping one swaps the list for a grid of its pictures, and back returns
 * to the list. Taps on grid cells go through toggle, which keeps picked within the room left in
 * Bimp.drr. 完成 appends picked to Bimp.drr in tick order and finishes. Both adapters read the
 * activity's fields, so the grid follows whatever images currently points to.
 */
package com.rentaza.zouyun8.logic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentaza.zouyun8.BaseActivity;
import com.rentaza.zouyun8.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 从相册选择 (BaskAddActivity): the phone's albums (AlbumHelper), then the pictures of the one
 * tapped. Pictures are ticked up to the share order's limit of six in all, and 完成 adds them to
 * Bimp.drr, which the share screen shows when it comes back.
 */
public class DisplayAlbumActivity extends BaseActivity {
	/** The share screen keeps at most six pictures. */
	private static final int MAX_PICTURES = 6;

	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Filled once in onCreate; AlbumHelper lists the newest pictures first, so each bucket's first
	 * image is its newest.
	 */
	private List<MobilePhonePhotoAlbumActivity> buckets;
	/**
	 * Points at the tapped bucket's own list, not a copy. It starts empty so the hidden grid has
	 * nothing to show.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	/** Paths ticked so far, in the order they were ticked. */
	private final Set<String> picked = new LinkedHashSet<String>();

	private ListView bucketList;
	private GridView imageGrid;
	private BaseAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_display_album);
		options = Options.getListOptions();
		setHeaderTitle("相册");
		setHeaderLeftBtTitle("返回");
		setHeaderRightIsBtnText("完成");
		findViewById(R.id.titleBt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.titleBt_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});

		AlbumHelper helper = new AlbumHelper();
		helper.init(getApplicationContext());
		buckets = helper.getImagesBucketList();

		bucketList = (ListView) findViewById(R.id.album_list);
		imageGrid = (GridView) findViewById(R.id.album_grid);
		// With no pictures, the list keeps an empty adapter and only this text explains it.
		if (buckets.isEmpty()) {
			TextView empty = (TextView) findViewById(R.id.album_empty);
			empty.setText("没有找到图片");
			empty.setVisibility(View.VISIBLE);
		}
		bucketList.setAdapter(new BucketAdapter());
		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showBucket(buckets.get(position));
			}
		});
		imageAdapter = new ImageAdapter();
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(images.get(position).imagePath);
			}
		});
	}

	private void showBucket(MobilePhonePhotoAlbumActivity bucket) {
		// A bucket without a list gets a fresh empty one, so the adapter never reads null.
		images = bucket.imageList == null ? new ArrayList<ImageItem>() : bucket.imageList;
		setHeaderTitle(bucket.bucketName == null ? "相册" : bucket.bucketName);
		imageAdapter.notifyDataSetChanged();
		bucketList.setVisibility(View.GONE);
		imageGrid.setVisibility(View.VISIBLE);
	}

	private void toggle(String path) {
		// Unticking is checked first, so it works even when the limit is reached.
		if (picked.contains(path)) {
			picked.remove(path);
		} else if (Bimp.drr.contains(path)) {
			Toast.makeText(this, "这张图片已经选过了", Toast.LENGTH_SHORT).show();
		} else if (Bimp.drr.size() + picked.size() >= MAX_PICTURES) {
			Toast.makeText(this, "最多选择" + MAX_PICTURES + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			picked.add(path);
		}
		// Redraws the grid so each cell's check box matches picked.
		imageAdapter.notifyDataSetChanged();
	}

	private void done() {
		// Checks the limit and duplicates again while adding, so drr holds at most six distinct
		// paths whatever picked contains.
		for (String path : picked) {
			if (Bimp.drr.size() < MAX_PICTURES && !Bimp.drr.contains(path)) {
				Bimp.drr.add(path);
			}
		}
		finish();
	}

	/** Back from the pictures returns to the albums. */
	@Override
	public void onBackPressed() {
		// The grid is visible only after a bucket was tapped; back then shows the list again
		// instead of leaving.
		if (imageGrid.getVisibility() == View.VISIBLE) {
			imageGrid.setVisibility(View.GONE);
			bucketList.setVisibility(View.VISIBLE);
			setHeaderTitle("相册");
		} else {
			super.onBackPressed();
		}
	}

	private void show(String path, ImageView view) {
		imageLoader.displayImage("file://" + path, view, options);
	}

	private class BucketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(DisplayAlbumActivity.this).inflate(
						R.layout.item_album_bucket, parent, false);
			}
			MobilePhonePhotoAlbumActivity bucket = buckets.get(position);
			((TextView) convertView.findViewById(R.id.album_bucket_name)).setText(
					(bucket.bucketName == null ? "" : bucket.bucketName) + " (" + bucket.count + ")");
			ImageView cover = (ImageView) convertView.findViewById(R.id.album_bucket_image);
			// The cover is the bucket's first picture, which is its newest; an empty bucket sets
			// no cover.
			if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
				show(bucket.imageList.get(0).imagePath, cover);
			}
			return convertView;
		}
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(DisplayAlbumActivity.this).inflate(
						R.layout.item_album_image, parent, false);
			}
			String path = images.get(position).imagePath;
			// The check box is set from picked on every bind, because recycled cells carry the
			// state of the last position they showed.
			show(path, (ImageView) convertView.findViewById(R.id.album_image));
			((CheckBox) convertView.findViewById(R.id.album_image_check)).setChecked(
					picked.contains(path));
			return convertView;
		}
	}
}
