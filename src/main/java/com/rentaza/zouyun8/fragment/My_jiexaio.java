/*
 * Shows a two-tab pager with a header. onCreate finds the views, styles the tabs, reads the stored
 * user id and token, and fills the pager with zenzaijiexiaoFragment and yijingjiexiaoFragment
 * through MeFMTAdapter. Tab clicks on layout_1 and layout_2 and swipes both set the boolean status
 * and call setTextStyle, which highlights the selected tab, while the left title button returns
 * RESULT_OK and closes the screen.
 */
package com.rentaza.zouyun8.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentaza.zouyun8.Pay_Activity;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.MeFMTAdapter;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.List;

public class My_jiexaio extends BaseActivity implements OnClickListener {
	
	/**
	 * Static, so each onCreate overwrites it, and it holds the pager of the last created instance.
	 */
	public static ViewPager ViewPager1;
	private LinearLayout layout1;
	private LinearLayout layout2;
	View textView7;
	private TextView textView5;
	View textView4;
	private TextView textView2;
	FragmentManager fragmentManager;
	MeFMTAdapter adapter;
	List<Fragment> list;

	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	private static final int DATA = 0x110;
	
	String token;
	String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, since Android rejects it once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiexaio_layou);
		initTitle();

		ViewPager1 = (ViewPager) findViewById(R.id.myjeixiao_ViewPager1);
		textView4 = findViewById(R.id.myjeixiao_textView4);
		textView2 = (TextView) findViewById(R.id.myjeixiao_textView2);
		textView5 = (TextView) findViewById(R.id.myjeixiao_textView5);
		textView7 = findViewById(R.id.myjeixiao_textView7);

		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		// Runs after the views are found because it sets colours on them; with status still true,
		// the first tab starts highlighted.
		setTextStyle();
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		// The list must be filled before the adapter is built. Page 0 is zenzaijiexiaoFragment and
		// page 1 is yijingjiexiaoFragment, matching layout_1 and layout_2.
		add();
		fragmentManager = getSupportFragmentManager();
		adapter = new MeFMTAdapter(fragmentManager, list);
		// 将适配器绑定到ViewPager上.
		ViewPager1.setAdapter(adapter);
		ViewPager1.setOnPageChangeListener(listener);
	}

	// 设置TextView样式
	boolean status = true;

	private void setTextStyle() {
		// With status true, the first tab's text and bar are red and its layout white, while the
		// second tab is black and transparent; false swaps the two.
		if (status) {
			textView2.setTextColor(getResources().getColor(R.color.red));
			textView4.setBackgroundColor(getResources().getColor(R.color.red));
			layout1.setBackgroundColor(getResources()
					.getColor(R.color.white));
			textView5.setTextColor(getResources()
					.getColor(R.color.black));
			textView7.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			layout2.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		} else {
			textView2
					.setTextColor(getResources().getColor(R.color.black));
			textView4.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			layout1.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			textView5.setTextColor(getResources()
					.getColor(R.color.red));
			textView7.setBackgroundColor(getResources()
					.getColor(R.color.red));
			layout2.setBackgroundColor(getResources()
					.getColor(R.color.white));
		}
	}

	OnPageChangeListener listener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int id) {
			switch (id) {
			case 0:
				ViewPager1.setCurrentItem(0);
				status = true;
				setTextStyle();
				break;
			case 1:
				ViewPager1.setCurrentItem(1);
				status = false;
				setTextStyle();
				break;
			default:
				break;

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int id) {
		}
	};

	// 添加内容对象
	private void add() {
		list = new java.util.ArrayList<Fragment>();
		list.add(new zenzaijiexiaoFragment());
		list.add(new yijingjiexiaoFragment());
	}

	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("揭晓");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// RESULT_OK is set before finish so a caller that started this screen for a result
		// receives it.
		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.layout_1:
			// When this changes the page, the pager also calls onPageSelected, which repeats the
			// same status and styling.
			ViewPager1.setCurrentItem(0);
			status = true;
			setTextStyle();
			break;
		case R.id.layout_2:
			ViewPager1.setCurrentItem(1);
			status = false;
			setTextStyle();
			break;
		case R.id.mingxi_chongzhi:
			Intent intent = new Intent(My_jiexaio.this, Pay_Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
