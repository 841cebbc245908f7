/*
 * Tests the home screen of MainActivity1: its category list with price ranges, the search page
 * with typed text and hot tags, and the switch to the other shell. next builds whatever the last
 * click asked to start after checking its class, shows polls while moving the main looper's clock
 * so layout passes run, and names reads the item names an opened fenleixiangqing list lays out. A
 * static cart flag is reset before each test because static fields survive between tests in one
 * run.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.niceapp.lib.tagview.widget.TagListView;
import com.rentaza.zouyun8.logic.MSysApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 合购 home starts the categories, the search and the switch to the 拼购 shell; the
 * categories and the search open item lists (fenleixiangqing) from lucky_list.
 */
@RunWith(AppRunner.class)
public class HomeTest {

	@Before
	public void server() {
		ShopServer.start().reset();
		MSysApplication.isGoToShoppingCar = false;
	}

	/** Starts what the last click on from started, and returns it. */
	static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the class first makes a wrong destination fail here instead of as a cast error.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until group has laid out count rows (the clock moves on for the layout passes). */
	static void shows(ViewGroup group, int count) throws Exception {
		Wait.until(() -> {
			// Each poll moves the clock on by 100 ms so that posted layout and adapter work
			// actually runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return group.getChildCount() == count;
		});
	}

	/** The names an item list shows once loaded. */
	static String names(fenleixiangqing list, int count) throws Exception {
		final GridView grid = (GridView) list.findViewById(R.id.expandableListViews);
		shows(grid, count);
		// The first card's action button must be visible as well as present.
		assertTrue(Rows.shows(grid.getChildAt(0).findViewById(R.id.home_shengcheng_button1)));
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < count; i++) {
			names.append(((TextView) grid.getChildAt(i).findViewById(R.id.home_shangpinname_text)).getText()).append(';');
		}
		return names.toString();
	}

	@Test
	public void categoriesAndPriceRangesOpenItemLists() throws Exception {
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.fenli).performClick();
		myClassify_activity classify = next(main, myClassify_activity.class);
		final ListView rows = (ListView) classify.findViewById(R.id.classify);
		shows(rows, 3);
		assertEquals("家用电器", ((TextView) rows.getChildAt(1).findViewById(R.id.classify_listitem_nametextview)).getText());

		// Position 1 is the second category, 家用电器, as checked just above.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		fenleixiangqing items = next(classify, fenleixiangqing.class);
		assertEquals("空气净化器;电饭煲;扫地机器人;电热水壶;微波炉;", names(items, 5));
		// A pull-down refresh that fails still ends.
		PullToRefreshScrollView pulls = (PullToRefreshScrollView) items.findViewById(R.id.pullToRefreshScrollViews);
		ShopServer.get().failNext("lucky_list", 404);
		// setRefreshing starts a refresh against the failing lucky_list; the wait passes only if
		// the failure ends the refresh too.
		pulls.setRefreshing(false);
		Wait.until(() -> !pulls.isRefreshing());

		rows.getChildAt(1).findViewById(R.id.classify_listitem_imageview).performClick();
		AlertDialog ranges = ShadowAlertDialog.getLatestAlertDialog();
		// Picking the second range narrows the same category from five items to three.
		shadowOf(ranges).clickOnItem(1);
		assertEquals("电饭煲;电热水壶;微波炉;", names(next(classify, fenleixiangqing.class), 3));

		classify.findViewById(R.id.ss1).performClick();
		assertEquals("您搜索的内容为空", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.pingou).performClick();
		// The switch starts MainActivitys and finishes the current main screen.
		assertEquals(MainActivitys.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void searchByTypedTextAndByHotTag() throws Exception {
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.sousuo).performClick();
		mysousuo_activity search = next(main, mysousuo_activity.class);
		final TagListView tags = (TagListView) search.findViewById(R.id.tagview);
		final GridView picks = (GridView) search.findViewById(R.id.grid);
		// Six hot tags and five suggested items must both be loaded before any search is made.
		shows(tags, 6);
		Wait.until(() -> picks.getAdapter() != null);
		assertEquals(5, picks.getAdapter().getCount());

		search.findViewById(R.id.ss1).performClick();
		assertEquals("输入的内容空", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.ss)).setText("手机");
		search.findViewById(R.id.ss1).performClick();
		assertEquals("智能手机 X1;", names(next(search, fenleixiangqing.class), 1));

		// Clicking a tag searches by that tag's text without anything being typed.
		tags.getChildAt(1).performClick();
		assertEquals("蓝牙耳机;", names(next(search, fenleixiangqing.class), 1));
	}
}
