/*
 * Hosts the main screen: a swipeable pager of four fragments (pingou_Activity, Discover_Activity,
 * Cart_Activity, My_Activity) under a bottom tab bar whose icon and text colour mark the current
 * page. onCreate binds the views, builds the fragment list and only then creates the adapter and
 * attaches the page listener. Tab taps and swipes both repaint the tab bar the same way. The cart
 * badge shows the row count of the app database and is refreshed on every resume, or from outside
 * through a static method. A back press must be repeated within two seconds to finish, and a
 * token-check callback can open the login screen or clear stored user info.
 */
package com.rentaza.zouyun8;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bo.uit.BadgeView;
import com.bo.uit.MyCycTargetViewPager;
import com.rentaza.zouyun8.adapter.MeFMTAdapter;
import com.rentaza.zouyun8.fragment.BaseActivity;
import com.rentaza.zouyun8.logic.CommonError;
import com.rentaza.zouyun8.logic.HttpRequestHelper;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivitys extends BaseActivity implements OnChangeCartListener {

	/**
	 * Static, so the pager of the most recently created instance is reachable from other classes
	 * without a reference to this activity.
	 */
	public static MyCycTargetViewPager pager;

	// 显示图片控件
	private ImageView main_iv1, main_iv2_0, main_iv3, main_iv5;
	// 显示文字控件
	private TextView main_tv1, main_tv2_0, main_tv3, main_tv4, main_tv5;
	// 按钮的layout
	private RelativeLayout main_fl1, main_fl2_0, main_fl3, main_fl4, main_fl5;
	private MeFMTAdapter adapter;
	private FragmentManager manager;
	private List<Fragment> list;
	// 购物车数字控件
	private static BadgeView cartNumber;
	/**
	 * Static like the badge, so the cart icon outlives a single instance and points at the last
	 * one created.
	 */
	private static ImageView main_iv4;
	boolean istrue = false;
	boolean isph = true;
	static Context context;

	
	// 获取用户id,token
	public final int Token_Login = 1;
	/**
	 * Both values are read once, when the activity object is constructed, so a later login or
	 * logout is not reflected here until a new instance is made.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();

	public boolean isIsph() {
		return isph;
	}

	public void setIsph(boolean isph) {
		this.isph = isph;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Init must run after setContentView, because every view lookup in it needs the inflated
		// layout.
		setContentView(R.layout.as);

		Init();

		// The fragment list has to exist before the adapter below is built from it.
		add();
		// 获取fragment的manager
		manager = getSupportFragmentManager();
		// 设置滑动监听
		pager.setOnPageChangeListener(listener);
		// 设置fragment适配器
		adapter = new MeFMTAdapter(manager, list);
		pager.setAdapter(adapter);
		// ViewPager treats a limit below 1 as its default of 1, so neighbouring pages are still
		// kept alive.
		pager.setOffscreenPageLimit(0);

		// Any non-empty extra "a" opens the pager on index 3, the My_Activity page, instead of the
		// first page.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("a"))) {
			pager.setCurrentItem(3);
		}

	}

	/**
	 * The support library here takes every fragment tag for one of its own Fragments. As later
	 * versions do, a framework Fragment (the banner's CycleViewPager in pingou_Activity's layout) is
	 * left to the framework's fragment manager, where pingou_Activity looks for it.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			// The class name is read from the android:name attribute; a fragment tag without it,
			// or with a class name that cannot be loaded, falls through to the normal inflation
			// below.
			String fname = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			try {
				if (fname != null && android.app.Fragment.class.isAssignableFrom(Class.forName(fname))) {
					return null;
				}
			} catch (ClassNotFoundException e) {
			}
		}
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Replaces the list field with four new fragment instances and asks the adapter to refresh.
	 */
	public void gethg() {
		add();
		adapter.notifyDataSetChanged();
	}

	private void Init() {
		pager = (MyCycTargetViewPager) findViewById(R.id.viewpager);
		main_iv1 = (ImageView) findViewById(R.id.main_iv1);
		main_iv3 = (ImageView) findViewById(R.id.main_iv3);
		main_iv4 = (ImageView) findViewById(R.id.main_iv4);
		main_iv5 = (ImageView) findViewById(R.id.main_iv5);
		main_tv1 = (TextView) findViewById(R.id.main_tv1);
		main_tv3 = (TextView) findViewById(R.id.main_tv3);
		main_tv4 = (TextView) findViewById(R.id.main_tv4);
		main_tv5 = (TextView) findViewById(R.id.main_tv5);

		// 4个按钮的layout
		main_fl1 = (RelativeLayout) findViewById(R.id.main_fl1);
		main_fl3 = (RelativeLayout) findViewById(R.id.main_fl3);
		main_fl4 = (RelativeLayout) findViewById(R.id.main_fl4);
		main_fl5 = (RelativeLayout) findViewById(R.id.main_fl5);
		// 给布局添加点击事件
		main_fl1.setOnClickListener(clickListener);
		main_fl3.setOnClickListener(clickListener);
		main_fl4.setOnClickListener(clickListener);
		main_fl5.setOnClickListener(clickListener);
		// This shell has no 一元购 page: its third tab is 发现.
		findViewById(R.id.main_fl2).setVisibility(View.GONE);
		main_tv3.setText("发现");
		main_iv3.setImageResource(R.drawable.faxian1);

		// The first page starts highlighted here because no page-selected event fires for the
		// initial item.
		main_tv1.setTextColor(getResources().getColor(R.color.red));
		main_iv1.setImageResource(R.drawable.shouye1);

		cartNumber = (BadgeView) findViewById(R.id.badgeView_cart);

	}

	public ImageView getImageView() {
		return main_iv4;
	}

	private void add() {
		// A new list is built on every call, so each call also creates four new fragment
		// instances.
		list = new ArrayList<Fragment>();
		list.add(new pingou_Activity());
		list.add(new Discover_Activity());
		list.add(new Cart_Activity());
		list.add(new My_Activity());
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each case moves the pager and paints its own tab red with the active icon, while
			// every other tab gets the inactive icon and the normal text colour. The page listener
			// below applies the same pattern again when the page changes.
			switch (v.getId()) {
			// 首页按钮点击事件
			case R.id.main_fl1:
				// 改变图片显示和文字显示
				pager.setCurrentItem(0, true);
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.faxian1);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye1);
				main_tv1.setTextColor(getResources().getColor(R.color.red));
				break;
			// 发现按钮点击事件
			case R.id.main_fl3:
				// 改变图片显示和文字显示
				pager.setCurrentItem(1, true);
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.faxian2);
				main_tv3.setTextColor(getResources().getColor(R.color.red));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;
			// 购物车按钮点击事件
			case R.id.main_fl4:
				// 改变图片显示和文字显示
				pager.setCurrentItem(2, true);
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu2);
				main_tv4.setTextColor(getResources().getColor(R.color.red));
				main_iv3.setImageResource(R.drawable.faxian1);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));

				break;
			// 我的按钮点击事件
			case R.id.main_fl5:
				// 改变图片显示和文字显示
				pager.setCurrentItem(3, true);
				main_iv5.setImageResource(R.drawable.wode2);
				main_tv5.setTextColor(getResources().getColor(R.color.red));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.faxian1);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));

				break;
			}

		}
	};

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int id) { // 根据选中页面切换标签高亮
			switch (id) {
			case 0:
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.faxian1);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye1);
				main_tv1.setTextColor(getResources().getColor(R.color.red));
				break;
			case 1:
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.faxian2);
				main_tv3.setTextColor(getResources().getColor(R.color.red));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;
			case 2:
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu2);
				main_tv4.setTextColor(getResources().getColor(R.color.red));
				main_iv3.setImageResource(R.drawable.faxian1);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;
			case 3:
				main_iv5.setImageResource(R.drawable.wode2);
				main_tv5.setTextColor(getResources().getColor(R.color.red));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.faxian1);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;

			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	/**
	 * Time of the last back press that showed the hint. Because it starts at 0, the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at t shows the hint and stores t. A second press at t + 1500 ms
			// finishes the activity, but one at t + 2500 ms only shows the hint again and stores
			// the new time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次就退出",
						Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// The back key is consumed in both branches, so the default back behaviour never runs
			// for it.
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		// The application-wide flag is consumed once and reset, so later resumes do not jump back
		// to the cart page.
		if (MSysApplication.isGoToShoppingCar) {
			pager.setCurrentItem(2);
			MSysApplication.isGoToShoppingCar = false;
		}
		updata();
		super.onResume();
	}

	@Override
	public void updata() {
		// The badge shows the size of the list returned by querys(); for example, three stored
		// rows give the text "3".
		int num = MSysApplication.getDb().querys().size();
		cartNumber.setText(num + "");
	}

	/**
	 * Updates the badge of the most recently created instance; nothing before the first onCreate.
	 */
	public static void updatas() {
		// The badge stays null until some instance has run Init, so calls made before that do
		// nothing.
		if (cartNumber == null) {
			return;
		}
		int num = MSysApplication.getDb().querys().size();
		cartNumber.setText(num + "");
		System.out.println("num````" + num);
	}

	/**
	 * Shared by requests sent through GETToken_Login; response.getWhat() carries the request code,
	 * which selects the branch.
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem results = response.getResults();
			switch (response.getWhat()) {
			case Token_Login:
				// The branch is taken when the result exists and either errcode is not "0" or the
				// data item is missing. Only errcode "10013" leads to the login screen, and any
				// other failure is ignored.
				if (results != null
						&& (!results.getString("errcode").equals("0")
						|| results.getItem("data") == null)) {

					if (results.getString("errcode").equals("10013")) {
						Intent intent = new Intent(MainActivitys.this,
								Login_Activity.class);
						startActivity(intent);
					}

				}
				break;
			}
		}

		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {
		}

		@Override
		public void onError(RequestResopnse<ResultItem> response) {
			// Only an error code that matches the AUTH_ERROR constant's name clears the stored
			// registration info; other errors leave it untouched.
			if (CommonError.AUTH_ERROR.name().equals(response.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
		}
	};

	private void GETToken_Login(String uid, String token) {
		// Sends the uid and token under the request code Token_Login, and the shared Callback
		// handles the response.
		HttpRequestHelper.getDatas(Token_Login,
				HttpRequestParamHelper.Token_Login(uid, token), Callback);
	}

}
