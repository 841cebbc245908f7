/*
 * Shows a fixed list of views as pages; each page's object is the view itself, and
 * isViewFromObject compares by identity. A null list becomes an empty one.
 */
package com.rentaza.zouyun8.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages made of the given views, one view per page (the zoomable pictures).
 */
public class ImgPagerAdapter extends PagerAdapter {

	private final ArrayList<View> views;

	public ImgPagerAdapter(ArrayList<View> views) {
		this.views = views == null ? new ArrayList<View>() : views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// addView throws for a child that still has a parent, so a view left attached elsewhere is
		// detached first.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
