package com.rentaza.zouyun8.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.fragment.BaskFragment;
import com.rentaza.zouyun8.fragment.BaskingFragment;

/**
 * The two pages of "my share orders": won items still to be shared (BaskFragment) and items
 * already shared (BaskingFragment), titled for the tab strip.
 */
public class BaskAdapters extends FragmentPagerAdapter {

	private final Activity activity;
	private final String[] titles;

	public BaskAdapters(Activity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		this.titles = new String[] { activity.getString(R.string.bask_tab_unshared),
				activity.getString(R.string.bask_tab_shared) };
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return BaskFragment.newInstance(activity, position);
		}
		return BaskingFragment.newInstance(activity, position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
