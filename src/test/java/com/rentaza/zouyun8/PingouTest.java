/*
 * Tests the pages of the MainActivitys shell and the screens its tiles open, each against a
 * freshly reset ShopServer. Helpers shared with the other test classes live here: login stores
 * user 10001 with type 1, pull fires a PullToRefresh listener directly, name reads an item name
 * from an adapter, and next asserts and returns the next started intent. Tests drive sorting
 * through the paixu dialog and paging through pull. They follow categories, search tags and tiles
 * into their own activities. Every list fills from an asynchronous request, so each step waits on
 * an adapter count or an item name.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.niceapp.lib.tagview.widget.TagListView;
import com.rentaza.zouyun8.logic.ResultItem;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import shop.ShopServer;

import static com.rentaza.zouyun8.PingouShellTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * pingou_Activity's banner, sorted and paged bid grid and tiles, the 拼购 categories, search
 * and item lists, daily picks.
 */
@RunWith(AppRunner.class)
public class PingouTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	static void login() {
		UserInfo user = new UserInfo();
		user.setUid("10001");
		user.setToken("tok10001seed");
		// Unlike PayTest.login, this also sets the user type to 1.
		user.setType("1");
		UserInfoHelper.updateRegistUserInfo(user);
	}

	/** Runs the pull-down or pull-up the user would make on a PullToRefresh view. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void pull(View view, boolean down) throws Exception {
		// The listener is read by reflection from PullToRefreshBase's private field, so the
		// callback runs without a touch gesture; a renamed field throws NoSuchFieldException here.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		// If the screen set no OnRefreshListener2, the field is null and the call below throws.
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(view);
		if (down) {
			listener.onPullDownToRefresh((PullToRefreshBase) view);
		} else {
			listener.onPullUpToRefresh((PullToRefreshBase) view);
		}
	}

	static String name(View grid, int position) {
		// Returns null instead of throwing when the position is past the end, so Wait.until can
		// poll it.
		return count(grid) <= position ? null
				: ((ResultItem) ((AdapterView<?>) grid).getAdapter().getItem(position)).getString("name");
	}

	static Intent next(android.app.Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void sort(MainActivitys shell, int which) {
		shell.findViewById(R.id.paixu).performClick();
		// The item index picks the sort: 2 is labelled 高价排序 and puts 纸尿裤 L码 first, and 1 puts 儿童牙刷
		// 4支 first.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void bannerGridSortsPagingAndDetails() throws Exception {
		MainActivitys shell = PingouShellTest.openShell();
		final CycleViewPager cycle = (CycleViewPager) shell.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_contents1);
		// The banner counts as ready once its pager adapter holds 3 pages.
		Wait.until(() -> cycle.getViewPager().getAdapter() != null
				&& cycle.getViewPager().getAdapter().getCount() == 3);
		// Clicking the first banner page opens its link with ACTION_VIEW instead of an app screen.
		cycle.getViewPager().getChildAt(0).performClick();
		Intent ad = shadowOf(shell).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals("http://m.shop.example/l/ad/?id=401", ad.getDataString());

		final View grid = shell.findViewById(R.id.expandableListView);
		sort(shell, 2);
		Wait.until(() -> "纸尿裤 L码".equals(name(grid, 0)));
		assertEquals("高价排序", ((TextView) shell.findViewById(R.id.type)).getText().toString());
		// A pull-up loads the next page, which adds one item to the 10 already shown.
		pull(shell.findViewById(R.id.PullToRefreshScrollViews1), false);
		Wait.until(() -> count(grid) == 11);
		sort(shell, 1);
		Wait.until(() -> "儿童牙刷 4支".equals(name(grid, 0)));
		// Changing the sort starts paging over: after sort 1 and back to 2, the grid holds 10
		// items, not 11.
		sort(shell, 2);
		Wait.until(() -> "纸尿裤 L码".equals(name(grid, 0)));
		assertEquals(10, count(grid));

		AdapterView<?> cells = (AdapterView<?>) grid;
		// The click goes to r1 inside a freshly built cell, the view a user taps in the grid.
		cells.getAdapter().getView(0, null, cells).findViewById(R.id.r1).performClick();
		Intent details = next(shell, shangpinxiangqing.class);
		assertEquals("2", details.getStringExtra("type"));
		assertEquals("205", details.getStringExtra("id"));
	}

	@Test
	public void answersAfterTheShellIsGoneAreDropped() throws Exception {
		// The banner and grid requests wait until the user has left the shell.
		PausedExecutorService net = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(net);
		// The activity is destroyed before the paused executor runs its requests, so their answers
		// arrive with no live screen; the test passes if running them and settling throws nothing.
		Robolectric.buildActivity(MainActivitys.class).setup().pause().stop().destroy();
		net.runAll();
		Wait.settled();
	}

	@Test
	public void categoriesAndSearchesListGroupBuys() throws Exception {
		MainActivitys shell = PingouShellTest.openShell();
		shell.findViewById(R.id.fenli).performClick();
		pingouClassify_activity classify = Robolectric.buildActivity(pingouClassify_activity.class,
				next(shell, pingouClassify_activity.class)).setup().get();
		final AdapterView<?> categories = (AdapterView<?>) classify.findViewById(R.id.classify);
		Wait.until(() -> count(categories) == 3);
		classify.findViewById(R.id.ss1).performClick();
		assertEquals("您搜索的内容为空", ShadowToast.getTextOfLatestToast());
		categories.performItemClick(null, 0, 0);
		Intent byCategory = next(classify, pingoufenleixiangqing.class);
		// The first category passes id 21 as the category extra.
		assertEquals("21", byCategory.getStringExtra("category"));
		pingoufenleixiangqing list = Robolectric.buildActivity(pingoufenleixiangqing.class, byCategory).setup().get();
		final View grid = list.findViewById(R.id.expandableListViews);
		Wait.until(() -> count(grid) == 4);
		assertTrue(Rows.shows(((AdapterView<?>) grid).getChildAt(0)));
		assertEquals("商品列表", ((TextView) list.findViewById(R.id.titleTv)).getText().toString());

		shell.findViewById(R.id.sousuo).performClick();
		pingoumysousuo_activity search = Robolectric.buildActivity(pingoumysousuo_activity.class,
				next(shell, pingoumysousuo_activity.class)).setup().get();
		final TagListView tags = (TagListView) search.findViewById(R.id.tagview);
		// The search screen shows four tags from the server; tapping tag 1 opens the list with
		// that tag's text as name.
		Wait.until(() -> tags.getChildCount() == 4);
		tags.getChildAt(1).performClick();
		assertEquals("面膜", next(search, pingoufenleixiangqing.class).getStringExtra("name"));
		((EditText) search.findViewById(R.id.ss)).setText("牛奶");
		// A typed query opens pingoufenleixiangqing, whose list then holds the single match.
		search.findViewById(R.id.ss1).performClick();
		pingoufenleixiangqing found = Robolectric.buildActivity(pingoufenleixiangqing.class,
				next(search, pingoufenleixiangqing.class)).setup().get();
		final View hits = found.findViewById(R.id.expandableListViews);
		Wait.until(() -> count(hits) == 1);
		assertEquals("有机牛奶 12盒", name(hits, 0));
	}

	@Test
	public void tilesOpenTheirScreensAndDailyPicksKeepOneFirstPage() throws Exception {
		MainActivitys shell = PingouShellTest.openShell();
		shell.findViewById(R.id.yiyuan).performClick();
		// Without a stored user, the yiyuan tile goes to Login_Activity; after login the same tile
		// opens setcard2.
		next(shell, Login_Activity.class);
		login();
		shell.findViewById(R.id.yiyuan).performClick();
		setcard2 page = Robolectric.buildActivity(setcard2.class, next(shell, setcard2.class)).setup().get();
		// The page URL carries the stored uid and token as query parameters.
		assertEquals("https://m.shop.example/page/yiyuan/?uid=10001&token=tok10001seed",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		shell.findViewById(R.id.xiaoxi).performClick();
		next(shell, setcard4.class);
		shell.findViewById(R.id.jindong).performClick();
		Bangzhu help = Robolectric.buildActivity(Bangzhu.class, next(shell, Bangzhu.class)).setup().get();
		// The help page leaves keys other than back, such as volume, to the system.
		assertFalse(help.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		shell.findViewById(R.id.mieri).performClick();
		ActivityController<meirijinxuan> picks = Robolectric.buildActivity(meirijinxuan.class,
				next(shell, meirijinxuan.class)).setup();
		final View grid = picks.get().findViewById(R.id.expandableListViews);
		Wait.until(() -> count(grid) == 10);
		assertTrue(Rows.shows(((AdapterView<?>) grid).getChildAt(0)));
		// The current adapter is kept so the test can tell when a new one replaces it after
		// resuming.
		final Object shown = ((AdapterView<?>) grid).getAdapter();
		// Pausing and resuming makes the screen reload; the new adapter still holds 10 items, so
		// the reload replaces the first page instead of adding to it.
		picks.pause().resume();
		Wait.until(() -> ((AdapterView<?>) grid).getAdapter() != shown);
		assertEquals(10, count(grid));
	}
}
