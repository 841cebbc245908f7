/*
 * Tests wallet recharge on Pay_Activity against ShopServer and the pay SDK entry points
 * WXAPIFactory and PayActivity, whose test state reset clears before each test. Each test logs
 * user 10001 in by storing a UserInfo, picks an amount and a pay option, and feeds the payment
 * answer back. On the weixin path the answer goes through WXPayEntryActivity, which restarts
 * Pay_Activity with the bill id. On the yinlian path the PayActivity result is handed back through
 * receiveResult. The checks read the bill and the user's money from the server, which rises from
 * 500 to 550 once the bill is marked paid.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.content.Intent;

import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;
import com.rentaza.zouyun8.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet recharge on Pay_Activity through the WeChat and UnionPay stand-ins.
 */
@RunWith(AppRunner.class)
public class PayTest {

	@Before
	public void setUp() {
		reset();
	}

	/** Resets the server and the pay stand-ins, and logs the main user in. */
	static void reset() {
		ShopServer.start().reset();
		WXAPIFactory.resetTestState();
		PayActivity.resetTestState();
		// payType is a static field on MSysApplication and would keep its value between tests in
		// the same JVM, so it is set back to 0.
		MSysApplication.payType = 0;
		login("10001", "tok10001seed");
	}

	static void login(String uid, String token) {
		UserInfo user = new UserInfo();
		user.setUid(uid);
		user.setToken(token);
		UserInfoHelper.updateRegistUserInfo(user);
	}

	/** Hands the UnionPay plug-in's answer for the payment that from started back to it. */
	static void unionPay(Activity from) throws Exception {
		ShadowActivity shadow = shadowOf(from);
		// The plug-in is started for a result only after an asynchronous order request, so the
		// test waits for that start.
		Wait.until(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, request).setup().get();
		// Passes the plug-in's result code and intent back to Pay_Activity as an activity result,
		// which is what makes it show its toast.
		shadow.receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
	}

	/** WeChat's answer goes to WXPayEntryActivity, which opens Pay_Activity again with it. */
	private Pay_Activity answer(Activity from, int errCode) {
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
				WXAPIFactory.payResultIntent(from, errCode)).setup().get();
		assertTrue(entry.isFinishing());
		Intent back = shadowOf(entry).getNextStartedActivity();
		// The restarted Pay_Activity carries the newest bill of user 10001 as its orderid extra.
		assertEquals(String.valueOf(ShopServer.get().latestBillId(10001)), back.getStringExtra("orderid"));
		return Robolectric.buildActivity(Pay_Activity.class, back).setup().get();
	}

	private static PayReq wechatPay(Pay_Activity pay, PayReq before) throws Exception {
		// pay_button2 picks an amount, weixin picks the option and pay_button6 submits.
		pay.findViewById(R.id.pay_button2).performClick();
		pay.findViewById(R.id.weixin).performClick();
		pay.findViewById(R.id.pay_button6).performClick();
		// Waiting for a PayReq different from before keeps a second payment from being mistaken
		// for the first.
		Wait.until(() -> WXAPIFactory.lastPayReq() != before);
		return WXAPIFactory.lastPayReq();
	}

	@Test
	public void wechatRechargeStaysUnpaidUntilTheTestMarksItPaid() throws Exception {
		WXAPIFactory.setTestAppInstalled(true);
		Pay_Activity pay = Robolectric.buildActivity(Pay_Activity.class).setup().get();
		PayReq first = wechatPay(pay, null);
		long bill = ShopServer.get().latestBillId(10001);
		// extData carries the new bill's id, and that bill is recorded as a recharge.
		assertEquals(String.valueOf(bill), first.extData);
		assertEquals("recharge", ShopServer.get().row("bills", bill).get("kind"));

		// A cancel (-2) keeps the reopened screen open and leaves the money at 500.
		Pay_Activity again = answer(pay, -2);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		assertEquals(500L, ((Number) ShopServer.get().user(10001).get("money")).longValue());

		// Paying again on the reopened screen waits for WeChat instead of replaying the old answer.
		ShadowToast.reset();
		wechatPay(again, first);
		assertEquals(0, ShadowToast.shownToastCount());
		// The bill is marked paid on the server before the success answer; the money then rises by
		// 50 to 550 and the screen finishes.
		assertTrue(ShopServer.get().markPaid(ShopServer.get().latestBillId(10001)));
		Pay_Activity done = answer(again, 0);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(done.isFinishing());
		assertEquals(550L, ((Number) ShopServer.get().user(10001).get("money")).longValue());
	}

	@Test
	public void rechargeChecksAndUnionPayAnswersOnceEachTime() throws Exception {
		Pay_Activity pay = Robolectric.buildActivity(Pay_Activity.class).setup().get();
		pay.findViewById(R.id.pay_button6).performClick();
		// With no amount picked, submit refuses with 充值金额不能为0; with an amount but no option it
		// asks for a pay method.
		assertEquals("充值金额不能为0", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.pay_button3).performClick();
		pay.findViewById(R.id.pay_button6).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

		pay.findViewById(R.id.yinlian).performClick();
		// setTestResult makes the next plug-in answer fail; the count of 1 shows the failure is
		// toasted once.
		PayActivity.setTestResult("fail");
		ShadowToast.reset();
		pay.findViewById(R.id.pay_button6).performClick();
		unionPay(pay);
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());

		// After resetTestState the plug-in answers with a cancel, and the bill stays 待付款.
		PayActivity.resetTestState();
		pay.findViewById(R.id.pay_button6).performClick();
		unionPay(pay);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("待付款", ShopServer.get().row("bills", ShopServer.get().latestBillId(10001)).get("status"));

		pay.findViewById(R.id.weixin).performClick();
		pay.findViewById(R.id.pay_button6).performClick();
		// With the app not reported as installed, the weixin option is refused and the money stays
		// at 500.
		Wait.until(() -> "目前您的微信版本过低或未安装微信，需要安装微信才能使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(500L, ((Number) ShopServer.get().user(10001).get("money")).longValue());

		pay.findViewById(R.id.titleBt_left).performClick();
		assertTrue(pay.isFinishing());
	}
}
