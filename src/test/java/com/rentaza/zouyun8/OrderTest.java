/*
 * Checks Order_Activity's checkout against ShopServer, opening it with the extras Cart_Activity
 * passes and reading the bills table afterwards. checkout() builds that intent and waits until the
 * line, the three pay types and the balance have loaded. The tests then pick a pay type by its
 * index in order_paytypes, submit, and follow UnionPay, WeChat or the wallet through the PayTest
 * and WXAPIFactory test hooks. PayTest.reset() runs before each test.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout on Order_Activity, opened with the extras Cart_Activity gives it.
 */
@RunWith(AppRunner.class)
public class OrderTest {

	@Before
	public void setUp() {
		PayTest.reset();
	}

	/** Opens checkout as Cart_Activity's submit does and waits for lines, address and pay types. */
	private static ActivityController<Order_Activity> checkout(String luckyId, int num) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_Activity.class);
		// The data extra is a JSON array of cart lines; here it holds one line with the given id,
		// type 1, the count and price level 0.
		intent.putExtra("data", "[{\"id\":\"" + luckyId + "\",\"type\":1,\"num\":" + num + ",\"price_level\":0}]");
		intent.putExtra("type", "1");
		intent.putExtra("mytype", "1");
		intent.putExtra("pg", "1");
		intent.putExtra("userid", "0");
		ActivityController<Order_Activity> controller = Robolectric.buildActivity(Order_Activity.class, intent).setup();
		Order_Activity order = controller.get();
		// Loading counts as done when there is one line view, three pay-type radios and a
		// non-empty balance.
		Wait.until(() -> ((LinearLayout) order.findViewById(R.id.order_lines)).getChildCount() == 1
				&& ((RadioGroup) order.findViewById(R.id.order_paytypes)).getChildCount() == 3
				&& ((TextView) order.findViewById(R.id.order_balance)).length() > 0);
		return controller;
	}

	private static String text(Order_Activity order, int id) {
		return ((TextView) order.findViewById(id)).getText().toString();
	}

	private static Map<String, Object> latestBill() {
		// The newest bill row of uid 10001.
		return ShopServer.get().row("bills", ShopServer.get().latestBillId(10001));
	}

	@Test
	public void checkoutCreatesTheBillAndUnionPayPaysItOnlyOnceMarkedPaid() throws Exception {
		// A cart row matching the line, so the test can check the cart is emptied once the bill is
		// paid.
		Person row = new Person();
		row.lucky_id = "110";
		row.num = 2;
		MSysApplication.getDb().add(Collections.singletonList(row));
		Order_Activity order = checkout("110", 2).get();
		// Two of item 110 total 200; the bill's money must match this below.
		assertEquals("合计：¥200", text(order, R.id.order_total));
		assertEquals("张三  13800000001", text(order, R.id.order_address_name));
		assertEquals("广东省深圳市南山区科技园一路1号", text(order, R.id.order_address_detail));

		((RadioGroup) order.findViewById(R.id.order_paytypes)).getChildAt(2).performClick();
		// Pay-type index 2 is UnionPay and is stored as pay_type 3.
		order.findViewById(R.id.order_submit).performClick();
		PayTest.unionPay(order);
		// With no test result set, UnionPay comes back cancelled; the bill already exists, unpaid,
		// with its amount, pay type and address 301.
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		Map<String, Object> bill = latestBill();
		assertEquals("待付款", bill.get("status"));
		assertEquals(200L, ((Number) bill.get("money")).longValue());
		assertEquals(3L, ((Number) bill.get("pay_type")).longValue());
		assertEquals(301L, ((Number) bill.get("address_id")).longValue());

		order.findViewById(R.id.order_submit).performClick();
		Wait.until(() -> shadowOf(order).peekNextStartedActivityForResult() != null);
		// The bill is marked paid on the server before the success result is delivered; the order
		// then finishes, the bill reads paid and the cart is empty.
		assertTrue(ShopServer.get().markPaid(ShopServer.get().latestBillId(10001)));
		PayActivity.setTestResult("success");
		PayTest.unionPay(order);
		Wait.until(order::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已付款", latestBill().get("status"));
		assertEquals(0, MSysApplication.getDb().querys().size());
	}

	@Test
	public void wechatOrderIsAskedOfTheServerAndCanBeCancelled() throws Exception {
		WXAPIFactory.setTestAppInstalled(true);
		ActivityController<Order_Activity> controller = checkout("104", 1);
		Order_Activity order = controller.get();
		((RadioGroup) order.findViewById(R.id.order_paytypes)).getChildAt(1).performClick();
		order.findViewById(R.id.order_submit).performClick();
		// Index 1 is WeChat; the pay request's extData must carry the new bill id.
		Wait.until(() -> WXAPIFactory.lastPayReq() != null);
		assertEquals(String.valueOf(ShopServer.get().latestBillId(10001)), WXAPIFactory.lastPayReq().extData);

		controller.pause();
		// Pausing the order and building WXPayEntryActivity with result 0 stands for WeChat
		// returning; the entry screen starts nothing. On resume the order shows 订单未支付, since the
		// server never marked the bill paid.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				WXAPIFactory.payResultIntent(order, 0)).setup().get();
		assertNull(shadowOf(entry).getNextStartedActivity());
		controller.resume();
		Wait.until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

		// Cancelling sets the bill to cancelled and finishes the order.
		order.findViewById(R.id.order_cancel).performClick();
		Wait.until(order::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals("已取消", latestBill().get("status"));
	}

	@Test
	public void theWalletPaysWithinTheBalanceAndNeedsAnAddress() throws Exception {
		Order_Activity order = checkout("101", 1).get();
		// Item 101 costs more than the balance, so submit asks whether to recharge, and the
		// positive button opens Pay_Activity.
		order.findViewById(R.id.order_submit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("余额不足，是否去充值？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals(Pay_Activity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());

		Person row = new Person();
		row.lucky_id = "104";
		row.num = 1;
		MSysApplication.getDb().add(Collections.singletonList(row));
		// Item 104 fits the balance: paying finishes the order, leaves money at 200 and empties
		// the cart.
		Order_Activity wallet = checkout("104", 1).get();
		wallet.findViewById(R.id.order_submit).performClick();
		Wait.until(wallet::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已付款", latestBill().get("status"));
		assertEquals(200L, ((Number) ShopServer.get().user(10001).get("money")).longValue());
		assertEquals(0, MSysApplication.getDb().querys().size());

		long bills = ShopServer.get().rows("bills").size();
		PayTest.login("10003", "tok10003seed");
		// User 10003 has no address: submit only shows a toast, and the bill count taken before
		// stays the same, so no bill is created.
		Order_Activity none = checkout("104", 1).get();
		assertEquals("请添加收货地址", text(none, R.id.order_address_name));
		none.findViewById(R.id.order_submit).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		assertEquals(bills, ShopServer.get().rows("bills").size());
	}
}
