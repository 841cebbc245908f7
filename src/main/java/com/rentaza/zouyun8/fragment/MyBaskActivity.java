/*
 * Shows a screen with a header and a ViewPager whose pages come from BaskAdapters, with a
 * PagerSlidingTabStrip bound to the pager. onCreate builds the pager and strip, then sets the
 * header's back label and title. onClick closes the screen with RESULT_OK when it gets the left
 * title button.
 */
package com.rentaza.zouyun8.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.bo.uit.PagerSlidingTabStrip;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.BaskAdapters;

public class MyBaskActivity extends BaseActivity implements OnClickListener {

	private PagerSlidingTabStrip tabs;
	private ViewPager mViewPager;
	private BaskAdapters mBaskAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, since Android rejects it once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_share_layout);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.my_share_viewpager);
		mBaskAdapter = new BaskAdapters(this, getSupportFragmentManager());
		mViewPager.setAdapter(mBaskAdapter);
		tabs.setViewPager(mViewPager);
		initTitle();
	}

	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("我的晒单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}
}
