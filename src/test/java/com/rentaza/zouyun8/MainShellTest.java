/*
 * Checks MainActivity1's shell under Robolectric against ShopServer. A user and a cart row are
 * stored before the activity is built, then the test clicks tabs, which switch pages and refresh
 * the user through token_login, reads the cart badge and presses back twice. The tests share the
 * static UserInfoHelper user, the app database and MainActivity1.pager.
 */
package com.rentaza.zouyun8;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.adapter.MeFMTAdapter;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MainActivity1's tabs, the token_login refresh on a tab, the cart badge and back twice to leave.
 */
@RunWith(AppRunner.class)
public class MainShellTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	@Test
	public void tabsRefreshTheUserAndTheBadgeCountsTheCart() throws Exception {
		// The stored user has only uid and token, so the type and username asserted later can come
		// only from the refresh the tab starts.
		UserInfo stored = new UserInfo();
		stored.setUid("10001");
		stored.setToken("tok10001seed");
		UserInfoHelper.updateRegistUserInfo(stored);
		Person row = new Person();
		row._id = "1";
		row.name = "cart row";
		// One row in the app database gives the badge its count of 1 when the shell is built.
		MSysApplication.getDb().add(Collections.singletonList(row));

		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		assertEquals("1", ((TextView) main.findViewById(R.id.badgeView_cart)).getText().toString());

		main.findViewById(R.id.main_fl5).performClick();
		// main_fl5 selects pager index 4.
		assertEquals(4, MainActivity1.pager.getCurrentItem());
		Wait.until(() -> "1".equals(UserInfoHelper.getMUserInfo().getType()));
		assertEquals("13800000001", UserInfoHelper.getMUserInfo().getUsername());

		// The first back press only shows a toast; a second one right after finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次就退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aServerErrorOnATabKeepsTheLoginAndPagesShowTheirSecondRightButton() throws Exception {
		Rows.login();
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		Wait.settled();
		ShopServer.get().failNext("token_login", 500);
		main.findViewById(R.id.main_fl2).performClick();
		// The refresh started by main_fl2 is answered with 500. The wait ends on either a toast or
		// a cleared uid, and the asserts then require the toast with the uid kept.
		Wait.until(() -> ShadowToast.shownToastCount() > 0 || TextUtils.isEmpty(UserInfoHelper.getMUserInfo().getUid()));
		assertEquals("10001", UserInfoHelper.getMUserInfo().getUid());
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());

		// Item 1 of the pager's adapter is Discover_Activity; setHeaderRightIsBtnText2 must make
		// its titleBt_right2 visible.
		Discover_Activity discover = (Discover_Activity) ((MeFMTAdapter) MainActivity1.pager.getAdapter()).getItem(1);
		discover.setHeaderRightIsBtnText2(discover.getView(), "编辑");
		assertEquals(View.VISIBLE, discover.getView().findViewById(R.id.titleBt_right2).getVisibility());
	}
}
