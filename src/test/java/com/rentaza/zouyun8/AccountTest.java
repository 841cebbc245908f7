/*
 * Robolectric tests that start the bonus-points, account-details and partners screens against the
 * ShopServer and its seeded rows. Each test waits for an asynchronously filled list, then checks
 * row texts, paging, tab switching and the recharge button. Before every test the server is reset
 * and the user signed in. The tab helper reaches through a pager's MeFMTAdapter to the views of
 * one tab's fragment.
 */
package com.rentaza.zouyun8;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentaza.zouyun8.adapter.MeFMTAdapter;
import com.rentaza.zouyun8.fragment.MyHHR;
import com.rentaza.zouyun8.fragment.My_MingXi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bonus points, account details and my partners, opened as My_Activity's tiles open
 * them.
 */
@RunWith(AppRunner.class)
public class AccountTest {

	@Before
	public void server() {
		// The reset restores the seeded rows and clears the logged requests, so request parameters
		// checked later come only from this test.
		ShopServer.start().reset();
		Rows.login();
	}

	/** The view of tab page i of the pager with the given id (its list, or the list's pull view). */
	@SuppressWarnings("unchecked")
	static <T extends View> T tab(ViewPager pager, int i, int id) {
		// Works only for pagers whose adapter is a MeFMTAdapter. The fragment must already have
		// its view, because Fragment.getView is null before then.
		return (T) ((MeFMTAdapter) pager.getAdapter()).getItem(i).getView().findViewById(id);
	}

	@Test
	public void bonusPointsListTheScoreLog() throws Exception {
		Bonus_Activity bonus = Rows.start(Bonus_Activity.class);
		ListView list = (ListView) bonus.findViewById(R.id.bonus_list);
		// The list fills from an asynchronous request, so the test polls; the first page holds 5
		// score_log rows.
		Wait.until(() -> Rows.count(list) == 5);
		// Row 0 is a timestamp, the reason and the signed amount; a deduction keeps its minus
		// sign.
		assertTrue(Rows.row(list, 0).matches("[-: 0-9]+\\|积分抵扣\\|-20\\|"));
		assertTrue(Rows.row(list, 1).endsWith("|分享奖励|+40|"));
		assertTrue(Rows.shows(list.getChildAt(0)));
		// Pulling up asks for page 2. The server has no more rows, so the screen toasts and the
		// count stays at 5.
		RecordsTest.pullUp((PullToRefreshBase<?>) bonus.findViewById(R.id.PullToRefreshScrollView));
		Wait.until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", ShopServer.get().lastParams("score_log").get("page"));
		assertEquals(5, Rows.count(list));
	}

	@Test
	public void accountDetailsShowTheBalanceSpendingAndRecharges() throws Exception {
		My_MingXi details = Rows.start(My_MingXi.class);
		TextView balance = (TextView) details.findViewById(R.id.mingxi_yue);
		// The balance is shown with two decimals and a unit suffix.
		Wait.until(() -> "500.00走运币".equals(balance.getText().toString()));
		ListView spent = tab(My_MingXi.ViewPager1, 0, R.id.com_listview_flash1);
		Wait.until(() -> Rows.count(spent) == 2);
		// The row text is passed as the assertion message, so a failure shows the actual row.
		assertTrue(Rows.row(spent, 0), Rows.row(spent, 0).matches("时间:[-: 0-9]+  微信支付\\|89元\\|\\|"));
		assertTrue(Rows.row(spent, 1).endsWith("  走运币|200元||"));
		assertTrue(Rows.shows(spent.getChildAt(0)));
		// The tab's list and its pull-to-refresh wrapper go to RecordsTest.refusedAndRetried with
		// the money_log endpoint and the code 2222.
		RecordsTest.refusedAndRetried(spent, tab(My_MingXi.ViewPager1, 0, R.id.com_listview_flash), "money_log", "2222");

		// Clicking the second header shows tab 1, whose request sends type 1 to money_log.
		details.findViewById(R.id.layout_2).performClick();
		ListView recharged = tab(My_MingXi.ViewPager1, 1, R.id.com_listview_flash1);
		Wait.until(() -> Rows.count(recharged) == 2);
		assertTrue(Rows.row(recharged, 0).matches("时间:[-: 0-9]+\\|20元\\|佣金转入\\|"));
		assertEquals("1", ShopServer.get().lastParams("money_log").get("type"));
		RecordsTest.refusedAndRetried(recharged, tab(My_MingXi.ViewPager1, 1, R.id.com_listview_flash), "money_log", "2222");

		details.findViewById(R.id.mingxi_chongzhi).performClick();
		// Only the started intent's component is checked; no payment runs.
		assertEquals(Pay_Activity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void partnersListBothLevelsWithTheirTotals() throws Exception {
		MyHHR partners = Rows.start(MyHHR.class);
		// The total 3 matches the 2 first-level rows plus the 1 second-level row listed below.
		Wait.until(() -> "3".equals(((TextView) partners.findViewById(R.id.t2)).getText().toString()));
		assertEquals("113", ((TextView) partners.findViewById(R.id.t4)).getText().toString());
		Wait.until(() -> "500.00走运币".equals(((TextView) partners.findViewById(R.id.mingxi_yue)).getText().toString()));
		ListView first = tab(MyHHR.ViewPager1, 0, R.id.com_listview_flashs1);
		Wait.until(() -> Rows.count(first) == 2);
		// Each row shows the partner's user name, registration time and rebate.
		assertTrue(Rows.row(first, 0).matches("用户名:13800000004\\|注册时间:[-: 0-9]+\\|已返利:53\\|"));
		assertTrue(Rows.row(first, 1).startsWith("用户名:13800000002|"));
		assertTrue(Rows.shows(first.getChildAt(0)));
		RecordsTest.refusedAndRetried(first, tab(MyHHR.ViewPager1, 0, R.id.com_listview_flashs), "junior", "2222");

		// layout_2 switches the pager to the second level, as it does on the details screen.
		partners.findViewById(R.id.layout_2).performClick();
		ListView second = tab(MyHHR.ViewPager1, 1, R.id.com_listview_flashs1);
		Wait.until(() -> Rows.count(second) == 1);
		assertTrue(Rows.row(second, 0).matches("用户名:13800000003\\|注册时间:[-: 0-9]+\\|已返利:5\\|"));
	}
}
