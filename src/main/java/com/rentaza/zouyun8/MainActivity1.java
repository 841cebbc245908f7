/*
 * Hosts a five-page ViewPager of fragments under a bottom tab bar, and keeps each tab's icon and
 * text colour in step with the current page, whether the page changes by a tab tap or by a swipe.
 * Each tab tap also sends the stored uid and token to the server. When the answer is for the same
 * uid but reports a different user type, the fresh profile replaces the stored one in
 * UserInfoHelper. A cart badge shows the number of rows in the local database; it is refreshed on
 * resume and through the static updatas. onCreate must run Init before the pager is used, because
 * Init is what finds the pager view.
 */
package com.rentaza.zouyun8;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.rentaza.zouyun8.logic.RemeberUserInfo;
import com.rentaza.zouyun8.logic.RequestCallBack;
import com.rentaza.zouyun8.logic.RequestResopnse;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * updata is the instance refresh used through OnChangeCartListener; updatas below does the same
 * job from a static context.
 */
public class MainActivity1 extends BaseActivity implements
		OnChangeCartListener {
	static Context context;
	/**
	 * Static, so each new instance's Init replaces the pager that other code reaches through this
	 * field with its own.
	 */
	public static MyCycTargetViewPager pager;
	private List<Fragment> list;
	private MeFMTAdapter adapter;
	private FragmentManager manager;
	boolean istrue = false;
	boolean isph = true;
	/**
	 * Read once when the activity is constructed; each tab handler re-reads both values before
	 * sending a request, so a login or logout in between is picked up.
	 */
	String uid = UserInfoHelper.getMUserInfo().getUid();
	String token = UserInfoHelper.getMUserInfo().getToken();
	/**
	 * Request id passed to HttpRequestHelper.getDatas and echoed back by response.getWhat(), which
	 * is how onScuess tells this answer apart.
	 */
	public final int Token_Login = 1;
	/**
	 * Replaced by fresh objects on every GETToken_Login call and filled only inside the callback.
	 */
	private UserInfo userInfo;
	private RemeberUserInfo remeberUserInfo;

	public boolean isIsph() {
		return isph;
	}

	public void setIsph(boolean isph) {
		this.isph = isph;
	}

	@Override
	protected void onCreate(Bundle arg0) {

		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.as);
		// Init assigns the pager and the tab views, so it has to run before the listener and
		// adapter are attached below.
		Init();
		add();
		manager = getSupportFragmentManager();
		pager.setOnPageChangeListener(listener);
		adapter = new MeFMTAdapter(manager, list);
		pager.setAdapter(adapter);
		pager.setOffscreenPageLimit(0);
		// Any non-empty "a" extra opens page 3, which add() fills with the cart fragment; a
		// missing or empty extra leaves the pager on page 0.
		String a = getIntent().getStringExtra("a");
		if (!TextUtils.isEmpty(a)) {
			pager.setCurrentItem(3);
		}
	}

	/**
	 * Rebuilds the five fragments through add(), then asks the adapter to redraw its pages.
	 */
	public void gethg() {
		add();
		adapter.notifyDataSetChanged();
	}

	/* Tab按钮 */
	private ImageView main_iv1;
	private ImageView main_iv2;
	private ImageView main_iv3;
	/**
	 * Static, like cartNumber, so the latest instance's view replaces any earlier one.
	 */
	private static ImageView main_iv4;
	private ImageView main_iv5;
	private TextView main_tv1;
	private TextView main_tv2;
	private TextView main_tv3;
	private TextView main_tv4;
	private TextView main_tv5;
	private RelativeLayout main_fl1;
	private RelativeLayout main_fl2;
	private RelativeLayout main_fl3;
	private RelativeLayout main_fl4;
	private RelativeLayout main_fl5;
	/**
	 * Static so that updatas can reach it without an instance; it stays null until the first Init
	 * runs.
	 */
	private static BadgeView cartNumber;

	/* Tab按钮初始化 */
	private void Init() {

		// Finds the pager and the fifteen tab views, wires the five tab containers to one click
		// listener, and marks tab 1 as selected.
		pager = (MyCycTargetViewPager) findViewById(R.id.viewpager);
		// 控件初始化
		main_iv1 = (ImageView) findViewById(R.id.main_iv1);
		main_iv2 = (ImageView) findViewById(R.id.main_iv2);
		main_iv3 = (ImageView) findViewById(R.id.main_iv3);
		main_iv4 = (ImageView) findViewById(R.id.main_iv4);
		main_iv5 = (ImageView) findViewById(R.id.main_iv5);

		main_tv1 = (TextView) findViewById(R.id.main_tv1);
		main_tv2 = (TextView) findViewById(R.id.main_tv2);
		main_tv3 = (TextView) findViewById(R.id.main_tv3);
		main_tv4 = (TextView) findViewById(R.id.main_tv4);
		main_tv5 = (TextView) findViewById(R.id.main_tv5);

		main_fl1 = (RelativeLayout) findViewById(R.id.main_fl1);
		main_fl2 = (RelativeLayout) findViewById(R.id.main_fl2);
		main_fl3 = (RelativeLayout) findViewById(R.id.main_fl3);
		main_fl4 = (RelativeLayout) findViewById(R.id.main_fl4);
		main_fl5 = (RelativeLayout) findViewById(R.id.main_fl5);

		main_fl1.setOnClickListener(clickListener);
		main_fl2.setOnClickListener(clickListener);
		main_fl3.setOnClickListener(clickListener);
		main_fl4.setOnClickListener(clickListener);
		main_fl5.setOnClickListener(clickListener);

		// Page 0 is shown first, so tab 1 starts red with its highlighted icon; the other tabs
		// keep their layout defaults.
		main_tv1.setTextColor(this.getResources().getColor(R.color.red));
		main_iv1.setImageResource(R.drawable.shouye1);

		cartNumber = (BadgeView) this.findViewById(R.id.badgeView_cart);
	}

	/**
	 * Returns the static fourth tab icon, which belongs to the most recently initialised instance.
	 */
	public ImageView getImageView() {
		return main_iv4;
	}

	/**
	 * 点击Tab切换
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Each case moves the pager to the tapped tab's index, re-checks the login, and
			// repaints all five tabs, with only the tapped one in red. onPageSelected does the
			// same repaint when the page actually changes.
			switch (v.getId()) {

			// 第一个标题按钮
			case R.id.main_fl1:
				pager.setCurrentItem(0, true);
				// Reads the current stored user each time, so a request sent after a logout
				// carries whatever the helper now returns.
				uid = UserInfoHelper.getMUserInfo().getUid();
				token = UserInfoHelper.getMUserInfo().getToken();
				GETToken_Login(uid, token);
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye1);
				main_tv1.setTextColor(getResources().getColor(R.color.red));

				break;

			// 点击第二个标题
			case R.id.main_fl2:
				pager.setCurrentItem(1, true);
				uid = UserInfoHelper.getMUserInfo().getUid();
				token = UserInfoHelper.getMUserInfo().getToken();
				GETToken_Login(uid, token);
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian2);
				main_tv2.setTextColor(getResources().getColor(R.color.red));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;

			// 点击第三个标题
			case R.id.main_fl3:
				pager.setCurrentItem(2, true);
				uid = UserInfoHelper.getMUserInfo().getUid();
				token = UserInfoHelper.getMUserInfo().getToken();
				GETToken_Login(uid, token);
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.gongkai4);
				main_tv3.setTextColor(getResources().getColor(R.color.red));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;

			// 点击第四个标题
			case R.id.main_fl4:
				pager.setCurrentItem(3, true);
				uid = UserInfoHelper.getMUserInfo().getUid();
				token = UserInfoHelper.getMUserInfo().getToken();
				GETToken_Login(uid, token);
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu2);
				main_tv4.setTextColor(getResources().getColor(R.color.red));
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;

			// 点击第五个标题
			case R.id.main_fl5:
				pager.setCurrentItem(4, true);

				uid = UserInfoHelper.getMUserInfo().getUid();
				token = UserInfoHelper.getMUserInfo().getToken();
				GETToken_Login(uid, token);
				main_iv5.setImageResource(R.drawable.wode2);
				main_tv5.setTextColor(getResources().getColor(R.color.red));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;
			}
		}
	};

	/* 添加页面 */
	private void add() {
		// The order of the list sets the page index: 0 home, 1 discover, 2 gongkaixiangqing, 3
		// cart, 4 personal. The tab handlers and the cart jumps rely on index 3 being the cart.
		list = new ArrayList<Fragment>();
		Fragment home = new Home_Activity();
		Fragment discover = new Discover_Activity();
		Fragment gongkai = new gongkaixiangqing();
		Fragment cart = new Cart_Activity();
		Fragment personal = new My_Activity();
		list.add(home);
		list.add(discover);
		list.add(gongkai);
		list.add(cart);
		list.add(personal);

	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {

			// This repaint handles swipes and programmatic setCurrentItem calls, such as the cart
			// jump in onResume. Each case paints the selected tab red with its second icon variant
			// and resets the other four.
			switch (arg0) {
			case 0:
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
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
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian2);
				main_tv2.setTextColor(getResources().getColor(R.color.red));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));

				break;
			case 2:

				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.gongkai4);
				main_tv3.setTextColor(getResources().getColor(R.color.red));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;
			case 3:
				main_iv5.setImageResource(R.drawable.wode1);
				main_tv5.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv4.setImageResource(R.drawable.gouwu2);
				main_tv4.setTextColor(getResources().getColor(R.color.red));
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;
			case 4:
				main_iv5.setImageResource(R.drawable.wode2);
				main_tv5.setTextColor(getResources().getColor(R.color.red));
				main_iv4.setImageResource(R.drawable.gouwu1);
				main_tv4.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv3.setImageResource(R.drawable.gongkai3);
				main_tv3.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv2.setImageResource(R.drawable.faxian1);
				main_tv2.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				main_iv1.setImageResource(R.drawable.shouye2);
				main_tv1.setTextColor(getResources().getColor(
						R.color.main_tabs_textcolor));
				break;

			}

		}

		// Scroll progress and scroll state are not used; only the final selection repaints the
		// tabs.
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
	 * the first press always shows the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
			// second press at 11500 ms is only 1500 ms later, so it calls finish(). A press at
			// 12500 ms would be 2500 ms later, so it would show the toast again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次就退出",
						Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back press in both branches, so the framework's default
			// back handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// A one-shot flag in the application class: it switches to the cart page once, then is
		// cleared so that later resumes stay on the page the user was on.
		if (MSysApplication.isGoToShoppingCar) {
			pager.setCurrentItem(3);
			MSysApplication.isGoToShoppingCar = false;
		}

		// Refreshes the badge every time the activity returns to the foreground, so cart changes
		// made elsewhere show up.
		updata();
		super.onResume();
	}

	@Override
	public void updata() {
		// The badge shows how many rows querys() returns, turned into text; an empty cart shows
		// "0".
		int num = MSysApplication.getDb().querys().size();
		cartNumber.setText(num + "");

	}

	/**
	 * This is static so it can be called without an activity reference. It sets the badge of the
	 * latest instance, if one was created, and MainActivitys's badge too, since the cart and My
	 * pages that call it are pages of that shell as well.
	 */
	public static void updatas() {

		// Counts the rows the same way as updata; the null check covers the case where no instance
		// has run Init yet.
		int num = MSysApplication.getDb().querys().size();
		if (cartNumber != null) {
			cartNumber.setText(num + "");
		}
		MainActivitys.updatas();
		System.out.println("num````" + num);

	}

	/**
	 * The uid1 and token arguments go into the request built by
	 * HttpRequestParamHelper.Token_Login. The answer comes back through Callback, tagged with the
	 * Token_Login id.
	 */
	private void GETToken_Login(String uid1, String token) {

		userInfo = new UserInfo();
		remeberUserInfo = new RemeberUserInfo();
		HttpRequestHelper
				.getDatas(
						Token_Login,
						HttpRequestParamHelper
								.Token_Login(uid1, token), Callback);
	}

	/**
	 * A shared field, so every tab tap's request lands here; it writes into whichever userInfo and
	 * remeberUserInfo objects the latest GETToken_Login created.
	 */
	private RequestCallBack<ResultItem> Callback = new RequestCallBack<ResultItem>() {
		@Override
		public void onError(RequestResopnse<ResultItem> respone) {
			// Only an AUTH_ERROR code clears the stored user; other errors leave it as it is.
			if (CommonError.AUTH_ERROR.name().equals(respone.getErrorCode())) {
				UserInfoHelper.clearRegistUserInfo();
			}
		}

		@Override
		public void onScuess(RequestResopnse<ResultItem> response) {
			ResultItem rb = response.getResults();
			// Only the Token_Login id is handled; answers with any other id fall through and do
			// nothing.
			switch (response.getWhat()) {
			case Token_Login:
				if (rb != null) {
					// errcode "0" marks success; the profile is read only when a "data" item is
					// also present.
					if (rb.getString("errcode").equals("0")) {
						if (rb.getItem("data") != null) {

							String userId = rb.getItem("data").getString("uid");
							System.out
									.println("获得的对象"
											+ rb.getItem("data").toString());
							String username = rb.getItem("data").getString(
									"username");
							String nick = rb.getItem("data").getString("nick");
							// money, comm and score are read as ints, while exp and level stay
							// strings, matching the setter types on both user classes.
							int money = rb.getItem("data").getIntValue("money");
							int comm = rb.getItem("data").getIntValue("comm");
							int score = rb.getItem("data").getIntValue("score");
							String exp = rb.getItem("data").getString("exp");
							String level = rb.getItem("data")
									.getString("level");
							String type = rb.getItem("data").getString("type");
							String Token = rb.getItem("data")
									.getString("token");
							String lastlogin = rb.getItem("data").getString(
									"last_login");
							// 用户类型变化时刷新本地保存的用户信息
							if (!type.equals(UserInfoHelper.getMUserInfo()
									.getType()) && userId.equals(UserInfoHelper.getMUserInfo()
									.getUid())) {
								// The fields are copied only when the returned type differs from
								// the stored user's type. If only money, score or the token
								// changed, nothing is saved locally. An answer that arrives after
								// a logout is not for the stored user and is not saved either.
								userInfo.setUid(userId);
								userInfo.setUsername(username);
								userInfo.setNick(nick);
								userInfo.setMoney(money);
								userInfo.setComm(comm);
								userInfo.setMoney(money);
								userInfo.setScore(score);
								userInfo.setExp(exp);
								userInfo.setLevel(level);
								userInfo.setLast_login(lastlogin);
								userInfo.setType(type);
								userInfo.setToken(Token);
								// Clears first, then writes the new UserInfo, so no field of the
								// old profile survives in the registered user.
								UserInfoHelper.clearRegistUserInfo();
								UserInfoHelper.updateRegistUserInfo(userInfo);
								remeberUserInfo.setUid(userId);
								remeberUserInfo.setUsername(username);
								remeberUserInfo.setNick(nick);
								remeberUserInfo.setMoney(money);
								remeberUserInfo.setComm(comm);
								remeberUserInfo.setScore(score);
								remeberUserInfo.setExp(exp);
								remeberUserInfo.setLevel(level);
								remeberUserInfo.setLast_login(lastlogin);
								remeberUserInfo.setType(type);
								remeberUserInfo.setToken(Token);
								// The same values also go into the remembered copy kept by
								// UserInfoHelper, separate from the registered user set above.
								UserInfoHelper.rememberUserInfo(remeberUserInfo);
								System.out
										.println("uid--3-"
												+ UserInfoHelper.getMUserInfo()
														.getUid());
							}
						}
					} else if ("10013".equals(rb.getString("errcode"))) {

					}

				}
				break;

			}
		}

		// Nothing is done on completion; all handling happens in onScuess and onError.
		@Override
		public void onComplete(RequestResopnse<ResultItem> response) {

		}

	};
}
