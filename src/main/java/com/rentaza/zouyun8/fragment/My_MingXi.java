/*
 * Shows an account detail screen with a balance line, a button that opens Pay_Activity, and a
 * two-tab pager. onCreate finds the views and styles the tabs, then asks for the balance with the
 * stored user id and token under the tag DATA. It fills the pager with ConsumptionFragment and
 * RechargeFragments through MeFMTAdapter. The balance answer arrives in CallBack, which switches
 * on the tag, and the boolean status, set by a tab click or a swipe, picks which tab setTextStyle
 * highlights.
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

import com.bo.uit.UIButton;
import com.rentaza.zouyun8.HttpRequestParamHelper;
import com.rentaza.zouyun8.Pay_Activity;
import com.rentaza.zouyun8.R;
import com.rentaza.zouyun8.adapter.MeFMTAdapter;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.logic.ViewUtils;

import java.util.List;

public class My_MingXi extends BaseActivity implements OnClickListener {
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
	UIButton mingxi_chongzhi;

	public static final int DATA_REFRESH = 0x111;
	public static final int DATA_LOADDATA = 0x112;
	private static final int DATA = 0x110;
	private TextView mingxi_yue;

	String token;
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, since Android rejects it once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mingxi_layou);
		initTitle();

		// 账户明细
		ViewPager1 = (ViewPager) findViewById(R.id.mingxi_ViewPager1);
		textView4 = findViewById(R.id.mymx_textView4);
		textView2 = (TextView) findViewById(R.id.mymx_textView2);
		textView5 = (TextView) findViewById(R.id.mymx_textView5);
		textView7 = findViewById(R.id.mymx_textView7);
		mingxi_yue = (TextView) findViewById(R.id.mingxi_yue);
		mingxi_chongzhi = (UIButton) findViewById(R.id.mingxi_chongzhi);

		layout1 = (LinearLayout) findViewById(R.id.layout_1);
		layout2 = (LinearLayout) findViewById(R.id.layout_2);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		// Registering the recharge button with this activity lets the mingxi_chongzhi case in
		// onClick open Pay_Activity.
		mingxi_chongzhi.setOnClickListener(this);
		// Runs after the views are found because it sets colours on them; with status still true,
		// the first tab starts highlighted.
		setTextStyle();
		uid = UserInfoHelper.getMUserInfo().getUid();
		token = UserInfoHelper.getMUserInfo().getToken();
		getUserBalance(DATA, uid, token);
		// add must fill list before MeFMTAdapter is built from it; page 0 and page 1 match
		// layout_1 and layout_2.
		add();
		fragmentManager = getSupportFragmentManager();
		adapter = new MeFMTAdapter(fragmentManager, list);
		// 将适配器绑定到ViewPager上.
		ViewPager1.setAdapter(adapter);
		ViewPager1.setOnPageChangeListener(listener);

		// 账户明细结束
	}

	// 设置TextView样式
	boolean status = true;

	/**
	 * With status true, the first tab's text and bar are red and its layout white, while the
	 * second tab is black and transparent; false swaps the two.
	 */
	private void setTextStyle() {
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
		list.add(new ConsumptionFragment());
		list.add(new RechargeFragments());
	}

	private void initTitle() {
		setHeaderLeftBtTitle("返回");
		setHeaderTitle("账户明细");
	}

	private void getUserBalance(int what, String uid, String token) {
		// what comes back through getWhat in CallBack; onCreate passes DATA.
		HttpRequestHelper.getDatas(what,
				HttpRequestParamHelper.Token_Login(uid, token), CallBack);
	}

	private RequestCallBack<ResultItem> CallBack = new RequestCallBack<ResultItem>() {

		@Override
		public void onComplete(RequestResopnse<ResultItem> arg0) {
		}

		@Override
		public void onError(RequestResopnse<ResultItem> arg0) {

		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			switch (response.getWhat()) {
			// DATA_REFRESH and DATA_LOADDATA answers are ignored, and only the DATA case updates
			// the screen.
			case DATA_REFRESH:
				break;
			case DATA_LOADDATA:
				break;
			case DATA:
				// A non-zero errcode or any parse exception leaves the balance text unchanged.
				if (response.getResults().getIntValue("errcode") == 0) {
					try {
						ResultItem ri = response.getResults().getItem("data");
						// For money 12.5, ye is 12.50 followed by the three-character suffix,
						// length 8, so the range 0 to 5 covers just the number and is passed with
						// red to ViewUtils.setTextView.
						String ye = String.format("%.2f",
								Float.valueOf(ri.getString("money")))
								+ "走运币";
						ViewUtils.setTextView(0, ye.length() - 3, mingxi_yue,
								ye, getResources().getColor(R.color.red));
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBt_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.layout_1:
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
			// Starts Pay_Activity without finishing this screen, so it stays on the back stack
			// beneath the payment screen.
			Intent intent = new Intent(My_MingXi.this, Pay_Activity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
