/*
 * Covers the draw screens reached from MainActivity1's Discover page: Announce_Activity's
 * countdown list, My_jiexaio's two result tabs and the jiexiao_wobvie web page. discover opens
 * that page, and open clicks a view and returns the Intent it asked for, which each test then
 * builds itself. Paging, refused requests and retries go through RecordsTest's helpers against the
 * lucky_notice endpoint, with ShopServer reset and user 10001 logged in before each test.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentaza.zouyun8.adapter.MeFMTAdapter;
import com.rentaza.zouyun8.fragment.My_jiexaio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Draw announcements with their countdown, the two result tabs and the draw web page, all
 * reached from the Discover page.
 */
@RunWith(AppRunner.class)
public class DrawsTest {

	@Before
	public void server() {
		ShopServer.start().reset();
		Rows.login();
	}

	/** The main screen on its Discover page. */
	static MainActivity1 discover() throws Exception {
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		// The Discover page's views exist only once its page is shown, so the wait is for
		// discover_announce to be findable.
		main.findViewById(R.id.main_fl2).performClick();
		Wait.until(() -> main.findViewById(R.id.discover_announce) != null);
		return main;
	}

	/** Clicks the view with the given id and returns the screen it starts. */
	static Intent open(Activity from, int id) {
		from.findViewById(id).performClick();
		// getNextStartedActivity removes the Intent it returns, so a second call without a new
		// click does not give the same one.
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void announcementCountsDownThenShowsTheWinner() throws Exception {
		Intent next = open(discover(), R.id.discover_announce);
		// Called before the screen is built so that its first load already reflects round 1004's
		// new draw time; the 12 matches the 12 seconds the clock is moved on below.
		ShopServer.get().drawIn(1004, 12);
		Announce_Activity announce = Robolectric.buildActivity(Announce_Activity.class, next).setup().get();
		ListView list = (ListView) announce.findViewById(R.id.com_listview_flash1);
		Wait.until(() -> Rows.count(list) == 4);
		// A running round shows name, value, an empty winner field and a countdown under one
		// minute.
		assertTrue(Rows.row(list, 0), Rows.row(list, 0).matches("空气净化器\\|商品价值：1200\\|\\|00:00:\\d\\d\\|"));
		assertTrue(Rows.row(list, 1).matches("平板电脑 P2\\|幸运号10000007\\|幸运星测试用户\\|揭晓时间[-: 0-9]+\\|购买量：3\\|"));
		assertTrue(Rows.shows(list.getChildAt(0)));

		// At the draw time the countdown ends, the list reloads and the row shows the winner.
		Thread.sleep(Math.max(0, (Long) ShopServer.get().row("rounds", 1004).get("run_time") * 1000 - System.currentTimeMillis()));
		// The real sleep does not move Robolectric's clock, which the countdown depends on, so the
		// clock is moved on by the same 12 seconds.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(12));
		Wait.until(() -> Rows.row(list, 0).startsWith("空气净化器|幸运号10000"));
		assertTrue(Rows.row(list, 0).contains("|幸运星测试用户|"));
	}

	@Test
	public void resultTabsSplitTheDrawsAndTheDrawPageShowsThem() throws Exception {
		MainActivity1 main = discover();
		// My_jiexaio keeps its pager in a static field, which is how the tabs are reached after
		// setup.
		Robolectric.buildActivity(My_jiexaio.class, open(main, R.id.discover_results)).setup();
		MeFMTAdapter tabs = (MeFMTAdapter) My_jiexaio.ViewPager1.getAdapter();
		// getItem(0) returns the first tab's fragment, whose view exists only after the activity's
		// setup.
		ListView drawing = (ListView) tabs.getItem(0).getView().findViewById(R.id.com_listview_flash1);
		Wait.until(() -> Rows.count(drawing) == 1);
		assertTrue(Rows.row(drawing, 0).matches("空气净化器\\|商品价值：1200\\|\\|00:\\d\\d:\\d\\d\\|"));
		assertTrue(Rows.shows(drawing.getChildAt(0)));

		// layout_2 is the second tab's header; clicking it switches the pager to the drawn rounds.
		My_jiexaio.ViewPager1.getRootView().findViewById(R.id.layout_2).performClick();
		ListView drawn = (ListView) tabs.getItem(1).getView().findViewById(R.id.com_listview_flash1);
		Wait.until(() -> Rows.count(drawn) == 5 && Rows.row(drawn, 0).startsWith("智能手表|"));
		// A countdown hour of 01 or 02 is accepted because the exact remaining time depends on
		// when the test runs.
		assertTrue(Rows.row(drawn, 0).matches("智能手表\\|商品价值：1000\\|\\|0[12]:\\d\\d:\\d\\d\\|"));
		assertTrue(Rows.row(drawn, 4).startsWith("电热水壶|幸运号10000003|幸运星测试用户|"));

		jiexiao_wobvie page = Robolectric.buildActivity(jiexiao_wobvie.class, open(main, R.id.discover_run)).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("https://m.shop.example/l/run/?uid=10001&token=tok10001seed", url);
		String html = Rows.fetch(url);
		assertTrue(html.contains("你好，测试用户") && html.contains("空气净化器 第1期 价值1200元 距揭晓"));
		// The title's right button goes back to MainActivity1 and closes the draw page.
		assertEquals(MainActivity1.class.getName(), open(page, R.id.titleImb_right1).getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void drawPageOpensOnlyTheShopsHttpsLinksItself() throws Exception {
		jiexiao_wobvie page = Rows.start(jiexiao_wobvie.class);
		WebView web = (WebView) page.findViewById(R.id.webView);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "https://m.shop.example/l/goods/?id=1004");
		// A plain http link is not loaded in the WebView: it is handed out as an Intent's data,
		// while the https shop link stays inside it.
		client.shouldOverrideUrlLoading(web, "http://m.shop.example/l/news/?id=1");
		assertEquals("https://m.shop.example/l/goods/?id=1004", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://m.shop.example/l/news/?id=1", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void announcementsPageAgainAfterFailuresAndStopWithTheScreen() throws Exception {
		ActivityController<Announce_Activity> c = Robolectric.buildActivity(Announce_Activity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.com_listview_flash1);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) c.get().findViewById(R.id.com_listview_flash);
		Wait.until(() -> Rows.count(list) == 4);
		// The helper's string is the sequence of pages the list requested after a failure; this
		// list gives 111, the draw tabs below give 22.
		assertEquals("111", RecordsTest.pagesAfterAFailure(pull, "lucky_notice", 3));
		RecordsTest.refused(list, pull, "lucky_notice");

		// Its two-minute reload timer ends with the screen: no reload is started or sent.
		c.pause().stop().destroy();
		ShopServer.get().clearRequests();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
		assertTrue(!pull.isRefreshing() && ShopServer.get().requests().isEmpty());
	}

	@Test
	public void drawTabsPageOnFromARefreshAndEmptyOnARefusedOne() throws Exception {
		Robolectric.buildActivity(My_jiexaio.class, open(discover(), R.id.discover_results)).setup();
		MeFMTAdapter tabs = (MeFMTAdapter) My_jiexaio.ViewPager1.getAdapter();
		ListView drawing = (ListView) tabs.getItem(0).getView().findViewById(R.id.com_listview_flash1);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) tabs.getItem(0).getView().findViewById(R.id.com_listview_flash);
		Wait.until(() -> Rows.count(drawing) == 1);
		// Page 2 holds only drawn rounds, which this tab leaves out; a pull-down starts over from page 1.
		RecordsTest.pullUp(pull);
		RecordsTest.answered(pull);
		RecordsTest.pullDown(pull);
		RecordsTest.answered(pull);
		assertEquals("22", RecordsTest.pagesAfterAFailure(pull, "lucky_notice", 2));
		RecordsTest.refused(drawing, pull, "lucky_notice");

		My_jiexaio.ViewPager1.getRootView().findViewById(R.id.layout_2).performClick();
		ListView drawn = (ListView) tabs.getItem(1).getView().findViewById(R.id.com_listview_flash1);
		PullToRefreshBase<?> pulled = (PullToRefreshBase<?>) tabs.getItem(1).getView().findViewById(R.id.com_listview_flash);
		Wait.until(() -> Rows.count(drawn) == 5);
		assertEquals("22", RecordsTest.pagesAfterAFailure(pulled, "lucky_notice", 2));
	}

	@Test
	public void pullUpOnAnEmptyAnnouncementListSendsNothing() throws Exception {
		// The first lucky_notice answer is a 404, so the list opens empty.
		ShopServer.get().failNext("lucky_notice", 404);
		Announce_Activity announce = Robolectric.buildActivity(Announce_Activity.class).setup().get();
		Wait.until(() -> ShopServer.get().lastParams("lucky_notice") != null);
		// Wait for the loading dialog to close so that the pull-up is not made while the first
		// load is still running.
		Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		ShopServer.get().clearRequests();
		RecordsTest.pullUp((PullToRefreshBase<?>) announce.findViewById(R.id.com_listview_flash));
		shadowOf(Looper.getMainLooper()).idle();
		// With no rows loaded, a pull-up sends no request at all.
		assertTrue(ShopServer.get().requests().isEmpty());
	}
}
