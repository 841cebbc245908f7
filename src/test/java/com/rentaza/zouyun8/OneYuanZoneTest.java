package com.rentaza.zouyun8;

import android.graphics.Color;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.logic.MSysApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;

/**
 * The one-yuan zone (MainActivity1's page 2) lists the open group buys from pub_lucky in its
 * sorts, pulls within the chosen sort, and buys one now into the cart.
 */
@RunWith(AppRunner.class)
public class OneYuanZoneTest {

	@Before
	public void server() {
		ShopServer.start().reset();
		MSysApplication.leixin = 0;
		MSysApplication.isGoToShoppingCar = false;
	}

	/** Waits until the zone shows its five open group buys with name first. */
	static GridView first(MainActivity1 main, String name) throws Exception {
		Wait.until(() -> {
			GridView grid = ItemCardsTest.grid(main, R.id.expandableListViews, 5);
			return name.equals(((TextView) grid.getChildAt(0).findViewById(R.id.home_shangpinname_text)).getText());
		});
		return (GridView) main.findViewById(R.id.expandableListViews);
	}

	/** The page's own pull listener, as a pull down (true) or up (false) calls it. */
	@SuppressWarnings("unchecked")
	static void pull(MainActivity1 main, boolean down) throws Exception {
		PullToRefreshBase<ScrollView> view = (PullToRefreshBase<ScrollView>) main.findViewById(R.id.pullToRefreshScrollViews);
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ScrollView> listener = (PullToRefreshBase.OnRefreshListener2<ScrollView>) f.get(view);
		if (down) {
			listener.onPullDownToRefresh(view);
		} else {
			listener.onPullUpToRefresh(view);
		}
	}

	@Test
	public void sortsPullWithinTheSortAndBuyNow() throws Exception {
		CartTest.login();
		MSysApplication.getDb().add(Collections.singletonList(CartTest.row("104")));
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.main_fl3).performClick();
		// Fewest shares left first.
		first(main, "蓝牙耳机");

		main.findViewById(R.id.lzui1).performClick();
		first(main, "银项链");
		pull(main, true);
		Wait.until(() -> ShopServer.get().requests().stream().filter(r -> r.contains("pub_lucky/?top=6")).count() == 2);
		Wait.settled();
		first(main, "银项链");
		pull(main, false);
		Wait.until(() -> "没有商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", ShopServer.get().lastParams("pub_lucky").get("page"));
		assertEquals("6", ShopServer.get().lastParams("pub_lucky").get("top"));

		first(main, "银项链").getChildAt(0).findViewById(R.id.goumai).performClick();
		assertEquals(3, MainActivity1.pager.getCurrentItem());
		List<Person> cart = MSysApplication.getDb().query(null);
		assertEquals(1, cart.size());
		assertEquals("1009", cart.get(0).lucky_id);
		assertEquals("2", cart.get(0).lucky_type);
		ItemCardsTest.total(main, "20");
	}

	/** Runs step and counts the zone's rows once its answer has set a new adapter. */
	static int after(MainActivity1 main, Callable<?> step) throws Exception {
		GridView grid = (GridView) main.findViewById(R.id.expandableListViews);
		Object shown = grid.getAdapter();
		step.call();
		Wait.until(() -> grid.getAdapter() != shown);
		return grid.getAdapter().getCount();
	}

	@Test
	public void unitPriceSortsRefreshInPlaceAndResumeShowsTheFirstTab() throws Exception {
		ActivityController<MainActivity1> run = Robolectric.buildActivity(MainActivity1.class).setup();
		MainActivity1 main = run.get();
		main.findViewById(R.id.main_fl3).performClick();
		first(main, "蓝牙耳机");
		for (int i = 0; i < 2; i++) {
			// Low unit price first, then high: each pull-down shows its page 1 once.
			after(main, () -> main.findViewById(R.id.lzui3).performClick());
			assertEquals(5, after(main, () -> { pull(main, true); return null; }));
		}
		run.pause().resume();
		first(main, "蓝牙耳机");
		assertEquals(Color.RED, ((TextView) main.findViewById(R.id.zui1)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.zui3)).getCurrentTextColor());
	}

	@Test
	public void anEmptyPageAnsweredAfterLeavingIsDropped() throws Exception {
		ActivityController<MainActivity1> run = Robolectric.buildActivity(MainActivity1.class).setup();
		run.get().findViewById(R.id.main_fl3).performClick();
		first(run.get(), "蓝牙耳机");
		// The pull's request waits until the user has left the app.
		PausedExecutorService net = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(net);
		pull(run.get(), false);
		run.pause().stop().destroy();
		net.runAll();
		Wait.settled();
	}
}
