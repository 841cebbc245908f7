/*
 * Feeds a ViewPager with the given fragments by position; the list is used as given, and its size
 * is the page count.
 */
package com.rentaza.zouyun8.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the given fragments.
 */
public class MeFMTAdapter extends FragmentPagerAdapter {
	private final List<Fragment> list;

	public MeFMTAdapter(FragmentManager manager, List<Fragment> list) {
		super(manager);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
