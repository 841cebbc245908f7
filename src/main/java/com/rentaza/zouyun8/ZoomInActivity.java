/*
 * Shows a swipeable pager of zoomable photos built from the URL list in the "list" extra, opening
 * at the "index" extra (default 0); tapping any photo closes the screen.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rentaza.zouyun8.adapter.ImgPagerAdapter;
import com.rentaza.zouyun8.logic.AlexBitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片放大模块封装
 */
public class ZoomInActivity extends Activity {

	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	private ArrayList<View> data;
	private ArrayList<String> urls;
	private ImgPagerAdapter adapter;
	private int current;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_in);
		// Must come after setContentView so the injected viewpager field finds R.id.viewpager in
		// the inflated layout.
		ViewUtils.inject(this);
		urls = getIntent().getStringArrayListExtra("list");
		current = getIntent().getIntExtra("index", 0);
		initViewPager();
	}

	private void initViewPager() {
		data = new ArrayList<View>();
		// A missing or empty list still installs an adapter, just with no pages.
		if (urls != null && urls.size() > 0) {
			for (String url : urls) {
				PhotoView pv = new PhotoView(this);
				// 设置路径
				AlexBitmapUtils.getBitmapUtils(this).display(pv, url);
				// 添加到容器
				data.add(pv);

				// Every page gets the same tap listener, so a tap anywhere on any photo finishes
				// the activity.
				pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						finish();
					}
				});
			}
		}
		adapter = new ImgPagerAdapter(data);
		viewpager.setAdapter(adapter);

		if (data != null && data.size() > 0) {
			viewpager.setCurrentItem(current);
		}
	}

}
