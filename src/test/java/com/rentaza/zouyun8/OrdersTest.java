/*
 * Drives the order list screen suoyoujilu and the details screen dingdanxiangqing under
 * Robolectric, against a ShopServer that is reset before each test, with user 10001 logged in
 * through PingouTest.login. Each test builds suoyoujilu and waits until its adapter holds three
 * orders. It then clicks a row and builds a details screen from the intent that click started.
 * From the details screen it follows the tracking button to setcard11, or a line to
 * shangpinxiangqing. The paging test reads the page parameter ShopServer last received for mybill
 * to check what each pull asks for.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentaza.zouyun8.adapter.sy1_list_adapter;
import com.rentaza.zouyun8.logic.ResultItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shop.ShopServer;

import static com.rentaza.zouyun8.PingouShellTest.count;
import static com.rentaza.zouyun8.PingouTest.next;
import static com.rentaza.zouyun8.PingouTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All orders (suoyoujilu, mybill) and an order's details (dingdanxiangqing, bill_view) with
 * its lines and tracking page.
 */
@RunWith(AppRunner.class)
public class OrdersTest {

	@Before
	public void server() {
		// The server is reset before the login is stored, so every test sees the same seeded
		// orders whatever an earlier test changed.
		ShopServer.start().reset();
		PingouTest.login();
	}

	/** Opens order row i of suoyoujilu (started with no extras, as My_Activity does). */
	private static dingdanxiangqing open(int row) throws Exception {
		suoyoujilu orders = Robolectric.buildActivity(suoyoujilu.class).setup().get();
		final AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.com_listview_flash1);
		// The list fills from an asynchronous answer, so the click waits for all three rows; rows
		// 1 and 2 used by the tests are then valid positions.
		Wait.until(() -> count(list) == 3);
		list.performItemClick(null, row, row);
		// The details screen is built from the intent the list actually started, so it gets
		// exactly the extras the app passes.
		final dingdanxiangqing details = Robolectric.buildActivity(dingdanxiangqing.class,
				next(orders, dingdanxiangqing.class)).setup().get();
		// The details are treated as loaded once the line list has rows, which openLine needs for
		// position 0.
		Wait.until(() -> count(details.findViewById(R.id.shangping_list)) > 0);
		return details;
	}

	/** Taps the order's first line: the type and id the details screen gets. */
	private static String openLine(dingdanxiangqing details) {
		((AdapterView<?>) details.findViewById(R.id.shangping_list)).performItemClick(null, 0, 0);
		// next also asserts the target class, so a click that starts some other screen fails here.
		Intent item = next(details, shangpinxiangqing.class);
		// Type and id are joined with one space; order 9002's first line gives "2 205".
		return item.getStringExtra("type") + " " + item.getStringExtra("id");
	}

	@Test
	public void listsOrdersAndOpensOneWithItsLinesAndTracking() throws Exception {
		suoyoujilu orders = Robolectric.buildActivity(suoyoujilu.class).setup().get();
		final AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.com_listview_flash1);
		Wait.until(() -> count(list) == 3);
		// getView builds row 1 straight from the adapter instead of reading an on-screen child, so
		// no layout pass is needed.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("订单编号9002", ((TextView) row.findViewById(R.id.dingdan_1)).getText().toString());
		assertEquals("(拼购)共1个商品 实付款：", ((TextView) row.findViewById(R.id.shangping)).getText().toString());
		// An order with no lines shows no line.
		View bare = new sy1_list_adapter(orders, Arrays.asList(new ResultItem(new JSONObject("{\"id\":1,\"remark\":[]}")))).getView(0, null, list);
		assertEquals(View.GONE, bare.findViewById(R.id.imageso).getVisibility());

		// Row 1 is order 9002, the same order whose row texts were checked above.
		dingdanxiangqing details = open(1);
		assertEquals("订单编号:9002", details.textView1.getText().toString());
		assertEquals("张三", details.textView3.getText().toString());
		assertEquals("广东省深圳市南山区科技园一路1号", details.textView5.getText().toString());
		assertEquals("微信支付", details.textView8.getText().toString());
		assertEquals("中通快递", details.textView10.getText().toString());
		assertEquals("ZT2000000002", details.textView11.getText().toString());
		// The ScrollView is taken as wuliu's grandparent; scrolling to the bottom of its content
		// brings button1 into view before Rows.shows checks it.
		ScrollView body = (ScrollView) details.wuliu.getParent().getParent();
		body.scrollTo(0, body.getChildAt(0).getHeight());
		assertTrue(Rows.shows(details.button1));
		details.button1.performClick();
		Intent track = next(details, setcard11.class);
		setcard11 page = Robolectric.buildActivity(setcard11.class, track).setup().get();
		// The tracking page URL carries the same number shown in textView11.
		assertEquals("http://m.shop.example/l/track/?num=ZT2000000002",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		assertEquals("2 205", openLine(details));
	}

	@Test
	public void anUntrackedGroupOrderHidesTrackingAndOpensItsLineAsType1() throws Exception {
		dingdanxiangqing details = open(2);
		assertEquals("订单编号:9001", details.textView1.getText().toString());
		// Order 9001 has no tracking data, so the whole wuliu block is gone.
		assertEquals(View.GONE, details.wuliu.getVisibility());
		// Its line opens as type 1, unlike the type 2 line of order 9002.
		assertEquals("1 1004", openLine(details));
	}

	@Test
	public void aPullDownStartsThePagingOver() throws Exception {
		suoyoujilu orders = Robolectric.buildActivity(suoyoujilu.class).setup().get();
		final AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.com_listview_flash1);
		Wait.until(() -> count(list) == 3);
		View pulls = orders.findViewById(R.id.com_listview_flash);
		// A pull-up asks mybill for page 2; with no more orders the screen toasts 没有商品.
		pull(pulls, false);
		Wait.until(() -> "没有商品".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", ShopServer.get().lastParams("mybill").get("page"));
		pull(pulls, true);
		// A pull-down starts again at page 1, and the list again holds exactly three rows.
		Wait.until(() -> "1".equals(ShopServer.get().lastParams("mybill").get("page")) && count(list) == 3);
		pull(pulls, false);
		// A second pull-up after the pull-down asks for page 2 again, not page 3, shown by the
		// second toast and the page parameter.
		Wait.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("2", ShopServer.get().lastParams("mybill").get("page"));
	}
}
