/*
 * Drives the started-group-buys and won-prizes screens against a local shop server that is reset
 * before each test, with user 10001 stored as the login. pullUp and pullDown set the list's mode
 * and then start a refresh, and answered waits until that refresh ends. pagesAfterAFailure,
 * refused and refusedAndRetried build these steps into one failure script that both screens run.
 * won opens the prizes screen and waits for its four seeded rows, and three tests start from it.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group buys I started, and the prizes I won with confirm receipt and tracking, as
 * My_Activity's tiles open them.
 */
@RunWith(AppRunner.class)
public class RecordsTest {

	@Before
	public void server() {
		// Resetting before the login gives each test the same seeded rows, whatever an earlier
		// test changed.
		ShopServer.start().reset();
		Rows.login();
	}

	/** Pulls the list's next page, as a pull from its end does. */
	static void pullUp(PullToRefreshBase<?> view) {
		// The mode goes first because the refresh that setRefreshing starts takes its direction
		// from the current mode; false skips the scroll animation.
		view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		view.setRefreshing(false);
	}

	/** Pulls the list down to reload it. */
	static void pullDown(PullToRefreshBase<?> view) {
		view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		view.setRefreshing(false);
	}

	/** Waits until the list's pull has had its answer. */
	static void answered(PullToRefreshBase<?> view) throws Exception {
		// Holds only if the screen ends the refresh after every answer, failures included; a
		// screen left refreshing would stall here.
		Wait.until(() -> !view.isRefreshing());
	}

	/** Makes a pull-up that fails, then n - 1 more, and returns the pages they asked for. */
	static String pagesAfterAFailure(PullToRefreshBase<?> view, String endpoint, int n) throws Exception {
		// The armed 404 meets the first pull. For a list that cannot grow, n = 4 giving "2222"
		// means neither the failure nor the empty answers moved the page on.
		ShopServer.get().failNext(endpoint, 404);
		StringBuilder asked = new StringBuilder();
		for (int i = 0; i < n; i++) {
			pullUp(view);
			answered(view);
			// lastParams holds the query of the latest request to the endpoint, so each round
			// appends the page its own pull asked for.
			asked.append(ShopServer.get().lastParams(endpoint).get("page"));
		}
		return asked.toString();
	}

	/** A reload that the server refuses leaves the list empty. */
	static void refused(ListView list, PullToRefreshBase<?> view, String endpoint) throws Exception {
		// A failure armed with status 200 is a refusal sent as a normal HTTP reply; the empty
		// count shows the reload dropped the rows it had.
		ShopServer.get().failNext(endpoint, 200);
		pullDown(view);
		answered(view);
		assertEquals(0, Rows.count(list));
	}

	/** A refused reload, then a failed pull-up and three more, which ask for the given pages. */
	static void refusedAndRetried(ListView list, PullToRefreshBase<?> view, String endpoint, String pages) throws Exception {
		// The refused reload runs first, so the four pulls start from an emptied list; pages fixes
		// what each of them asks for.
		refused(list, view, endpoint);
		assertEquals(pages, pagesAfterAFailure(view, endpoint, 4));
	}

	@Test
	public void startedGroupBuysPageAndOpenTheirDetails() throws Exception {
		IStarted_activity started = Rows.start(IStarted_activity.class);
		ListView list = (ListView) started.findViewById(R.id.i_started_list);
		Wait.until(() -> Rows.count(list) == 4);
		// Rows.text adds one "|" per visible TextView, so "||" is a shown but empty text; the time
		// part accepts any digits, dashes, colons and spaces, so the check does not hang on the
		// clock.
		assertTrue(Rows.row(list, 0), Rows.row(list, 0).matches("电饭煲\\|剩余:6\\|总份数:10\\|单价：30\\|总价值：300\\|发起时间：[-: 0-9]+\\|\\|合购编号:1002\\|进行中\\|"));
		assertTrue(Rows.row(list, 2).endsWith("|合购编号:1007|已失效|"));
		assertTrue(Rows.shows(list.getChildAt(0)));
		assertTrue(Rows.row(list, 3).matches("电热水壶.*\\|获奖时间：[-: 0-9]+\\|幸运星:测试用户\\|合购编号:1010\\|已结束\\|"));

		pullUp((PullToRefreshBase<?>) started.findViewById(R.id.com_listview_flash));
		// Page 1 held all four rows, so the toast marks page 2 as empty and the list keeps its
		// rows.
		Wait.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", ShopServer.get().lastParams("myoriginate").get("page"));
		assertEquals(4, Rows.count(list));

		// The detail intent carries the row's number 1010 as id, with type "1".
		list.performItemClick(list.getChildAt(3), 3, 0);
		Intent detail = shadowOf(started).getNextStartedActivity();
		assertEquals(shangpinxiangqing.class.getName(), detail.getComponent().getClassName());
		assertEquals("1010", detail.getStringExtra("id"));
		assertEquals("1", detail.getStringExtra("type"));

		// Both screens run this script, and each expects all four retried pulls to ask for page 2.
		refusedAndRetried(list, (PullToRefreshBase<?>) started.findViewById(R.id.com_listview_flash), "myoriginate", "2222");
	}

	/** The prizes screen with its four rows loaded. */
	static Obtain_Activity won() throws Exception {
		Obtain_Activity won = Rows.start(Obtain_Activity.class);
		Wait.until(() -> Rows.count((ListView) won.findViewById(R.id.obtain_list)) == 4);
		return won;
	}

	@Test
	public void wonPrizeShowsItsTrackingAndConfirmingReceiptCompletesIt() throws Exception {
		Obtain_Activity won = won();
		ListView list = (ListView) won.findViewById(R.id.obtain_list);
		// Row 0 is shipped and shows both buttons; row 1, complete, offers tracking only; row 3,
		// not yet sent, has no logistics.
		assertTrue(Rows.row(list, 0).startsWith("(合购)平板电脑 P2|物流公司:顺丰速运|物流单号:SF1000000001|确认收货|查看物流|状态：已发货|价格：2400|"));
		assertTrue(Rows.row(list, 1).startsWith("(拼购)纸尿裤 L码|物流公司:中通快递|物流单号:ZT2000000002|查看物流|状态：已完成|"));
		assertTrue(Rows.row(list, 3).startsWith("(合购)电热水壶|状态：待发货|"));
		assertTrue(Rows.shows(list.getChildAt(0)));

		list.getChildAt(0).findViewById(R.id.chakanwuliu).performClick();
		Intent track = shadowOf(won).getNextStartedActivity();
		// Building the tracking screen from the captured intent loads its URL into the WebView;
		// the shadow records the URL without fetching, so the page is fetched directly to check
		// its text.
		setcard11 page = Robolectric.buildActivity(setcard11.class, track).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://m.shop.example/l/track/?num=SF1000000001", url);
		assertTrue(Rows.fetch(url).contains("顺丰速运 SF1000000001</p><p>状态：已发货"));

		list.getChildAt(0).findViewById(R.id.querinsh).performClick();
		Wait.until(() -> Rows.row(list, 0).contains("|状态：已完成|"));
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已完成", ShopServer.get().row("wins", 7001).get("status"));
		// After confirming, the row is rebuilt without its confirm button.
		assertTrue(Rows.row(list, 0).startsWith("(合购)平板电脑 P2|物流公司:顺丰速运|物流单号:SF1000000001|查看物流|"));
	}

	@Test
	public void refusedConfirmHidesAndShowsAgainTheTappedButton() throws Exception {
		ListView list = (ListView) won().findViewById(R.id.obtain_list);
		// Receipt was confirmed on another device, so the server refuses this row's confirm.
		Rows.fetch("https://m.shop.example/api/confirm_bill/?uid=10001&token=tok10001seed&id=7001");

		View confirm = list.getChildAt(0).findViewById(R.id.querinsh);
		confirm.performClick();
		// The button hides at the tap, before any answer, and comes back only when the refusal
		// arrives.
		assertEquals(View.GONE, confirm.getVisibility());
		Wait.until(() -> "确认收货失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, confirm.getVisibility());
		assertEquals("7001", ShopServer.get().lastParams("confirm_bill").get("id"));
	}

	@Test
	public void wonPrizesReloadAndPageAgainAfterFailures() throws Exception {
		Obtain_Activity won = won();
		refusedAndRetried((ListView) won.findViewById(R.id.obtain_list), (PullToRefreshBase<?>) won.findViewById(R.id.com_listview_flash), "mylucky", "2222");
	}
}
