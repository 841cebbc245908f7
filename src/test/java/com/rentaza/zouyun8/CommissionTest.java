/*
 * Drives Commission_Activity and tixian_activity under Robolectric against ShopServer, which is
 * reset and logged into as user 10001 before each test. commission opens the screen with a balance
 * passed as the "yongjin" extra, text reads a label, exchange opens the move-to-wallet dialog, and
 * fill types an amount plus fixed payee and bank details into the withdrawal form. Each test
 * compares on-screen text and list rows, read through Rows, with the user's row that
 * ShopServer.get() holds afterwards.
 */
package com.rentaza.zouyun8;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The commission log, moving commission to the wallet and withdrawing it, opened as My_Activity's
 * 我的佣金 tile opens it (with the balance it shows as "yongjin").
 */
@RunWith(AppRunner.class)
public class CommissionTest {

	/**
	 * Runs before each test so every test starts from the same seeded rows and request log with
	 * user 10001 logged in; a test that needs another user logs in again itself.
	 */
	@Before
	public void server() {
		ShopServer.start().reset();
		Rows.login();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its first log request is
	 * already sent on return and callers still wait for the answer. The extra is a double, which
	 * is why the balance label reads 68.0 rather than 68.
	 */
	static ActivityController<Commission_Activity> commission(double shown) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Commission_Activity.class);
		intent.putExtra("yongjin", shown);
		return Robolectric.buildActivity(Commission_Activity.class, intent).setup();
	}

	static String text(Commission_Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the exchange dialog and returns it. */
	static Dialog exchange(Commission_Activity a) {
		// The dialog is looked up after the click rather than kept, so each call returns the
		// dialog that its own click opened.
		a.findViewById(R.id.button2).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void logPagesOnceAndExchangeMovesCommissionToTheWallet() throws Exception {
		Commission_Activity a = commission(68).get();
		ListView list = (ListView) a.findViewById(R.id.commission_lisview);
		// The totals and the first ten rows come from one answer, so both are waited on before
		// anything is read.
		Wait.until(() -> text(a, R.id.commission_leiji).equals("累计收入：113 元") && Rows.count(list) == 10);
		// 113 earned less 45 moved out matches the 68 balance the screen was opened with.
		assertEquals("累计(提现/充值):45 元", text(a, R.id.commission_leiji_tixian));
		assertEquals("佣金余额68.0元", text(a, R.id.commission_yue));
		assertTrue(Rows.row(list, 0).matches("[-: 0-9]+\\|佣金提现\\|-25\\|"));
		assertTrue(Rows.shows(list.getChildAt(0)));
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) a.findViewById(R.id.PullToRefreshScrollView);
		// A pull-up asks for the next page; 13 rows means page 2 added three to the first ten.
		RecordsTest.pullUp(pull);
		Wait.until(() -> Rows.count(list) == 13);
		assertTrue(Rows.row(list, 12).endsWith("|一级合伙人消费返佣|+5|"));
		RecordsTest.answered(pull);
		// After the refused request and its retry, a pull-down starts over from page 1, so the
		// list drops back to ten rows.
		RecordsTest.refusedAndRetried(list, pull, "comm_log", "2233");
		RecordsTest.pullDown(pull);
		Wait.until(() -> Rows.count(list) == 10);

		Dialog dialog = exchange(a);
		((EditText) dialog.findViewById(R.id.shurujine)).setText("30");
		dialog.findViewById(R.id.qrdh).performClick();
		// 68 − 30 leaves 38 and the moved-out total rises from 45 to 75; both labels change on the
		// same reload, so the wait covers both.
		Wait.until(() -> text(a, R.id.commission_yue).equals("佣金余额38.0元") && text(a, R.id.commission_leiji_tixian).equals("累计(提现/充值):75 元"));
		assertEquals("恭喜您兑换成功", ShadowToast.getTextOfLatestToast());
		// The reload replaces the list with page 1 instead of appending, so the count stays ten
		// with the exchange on top.
		assertEquals(10, Rows.count(list));
		assertTrue(Rows.row(list, 0).endsWith("|佣金转走运币|-30|"));
		// The exchanged 30 arrives in the wallet's money column on the server.
		assertEquals(530L, ShopServer.get().user(10001).get("money"));
	}

	@Test
	public void exchangeAmountFollowsTheFieldsRules() throws Exception {
		Commission_Activity a = commission(68).get();
		Wait.until(() -> text(a, R.id.commission_yue).equals("佣金余额68.0元"));
		Dialog dialog = exchange(a);
		EditText amount = (EditText) dialog.findViewById(R.id.shurujine);
		// The field clamps what is typed: more than the balance becomes the balance (100 → 68) and
		// empty becomes 1.
		amount.setText("100");
		assertEquals("68", amount.getText().toString());
		amount.setText("");
		assertEquals("1", amount.getText().toString());

		// 确认 before anything is typed sends the field's own amount, 1.
		dialog = exchange(a);
		assertEquals("1", ((EditText) dialog.findViewById(R.id.shurujine)).getText().toString());
		dialog.findViewById(R.id.qrdh).performClick();
		Wait.until(() -> "恭喜您兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// Sending the default amount of 1 leaves 68 − 1 = 67.
		assertEquals(67L, ShopServer.get().user(10001).get("comm"));

		// A balance under 1 shows the code's message and sends nothing.
		Rows.login("10002", "tok10002seed");
		Commission_Activity poor = commission(0).get();
		Wait.until(() -> text(poor, R.id.commission_yue).equals("佣金余额0.0元"));
		exchange(poor).findViewById(R.id.qrdh).performClick();
		assertEquals("您的佣金金额小于1,所以不能充值到走运币", ShadowToast.getTextOfLatestToast());
		// The last comm_to_money request still carries uid 10001, which shows that the click with
		// a balance of 0 sent nothing.
		assertEquals("10001", ShopServer.get().lastParams("comm_to_money").get("uid"));
	}

	@Test
	public void withdrawalLowersTheCommission() throws Exception {
		// The controller is kept so that the screen can be paused and resumed after the
		// withdrawal.
		ActivityController<Commission_Activity> c = commission(68);
		Commission_Activity a = c.get();
		// open only returns the Intent the click asked for; Robolectric starts nothing by itself,
		// so the withdrawal screen is built from it here.
		tixian_activity w = Robolectric.buildActivity(tixian_activity.class, DrawsTest.open(a, R.id.button1)).setup().get();
		EditText amount = (EditText) w.findViewById(R.id.editText1);
		// The hint carries the balance the commission screen passed on, and the local checks below
		// compare against it.
		Wait.until(() -> "请输入提现金额您当前拥有68.0".equals(String.valueOf(amount.getHint())));
		fill(w, "50");
		w.findViewById(R.id.button1).performClick();
		// The screen finishes only once the server has accepted the request.
		Wait.until(w::isFinishing);
		assertEquals("您的申请请求已经提交，请您耐心等待", ShadowToast.getTextOfLatestToast());
		assertEquals("招商银行", ShopServer.get().lastParams("comm_cash").get("bank_name"));
		// 68 − 50 leaves 18 on the server.
		assertEquals(18L, ShopServer.get().user(10001).get("comm"));

		// Only after a pause and resume does the commission screen show the new balance of 18.0
		// and the new top row.
		c.pause().resume();
		ListView list = (ListView) a.findViewById(R.id.commission_lisview);
		Wait.until(() -> text(a, R.id.commission_yue).equals("佣金余额18.0元") && Rows.row(list, 0).endsWith("|佣金提现|-50|"));
		// 45 moved out before plus the 50 withdrawn gives 95.
		assertEquals("累计(提现/充值):95 元", text(a, R.id.commission_leiji_tixian));
		assertEquals(10, Rows.count(list));
	}

	@Test
	public void withdrawalRefusesAnEmptyOrTooLargeAmount() throws Exception {
		tixian_activity w = Rows.start(tixian_activity.class);
		Wait.until(() -> String.valueOf(((EditText) w.findViewById(R.id.editText1)).getHint()).endsWith("68.0"));
		fill(w, "");
		w.findViewById(R.id.button1).performClick();
		assertEquals("提现佣金数量为空", ShadowToast.getTextOfLatestToast());
		fill(w, "100");
		w.findViewById(R.id.button1).performClick();
		// Both refusals are local, so the toast is already there on return, with no wait needed.
		assertEquals("您的佣金不足100.0请修改为68.0", ShadowToast.getTextOfLatestToast());

		// The commission went down on another device since the screen loaded: the server refuses.
		Rows.fetch("https://m.shop.example/api/comm_to_money/?uid=10001&token=tok10001seed&comm=60");
		fill(w, "50");
		w.findViewById(R.id.button1).performClick();
		// This time the server refuses the 50, so the toast arrives only after its answer and the
		// form stays open for correction.
		Wait.until(() -> "佣金余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(w.isFinishing());
		// 68 − 60 = 8, left unchanged by the refused withdrawal.
		assertEquals(8L, ShopServer.get().user(10001).get("comm"));
	}

	/**
	 * All five fields are filled on each call, so only the amount differs between attempts.
	 */
	static void fill(tixian_activity w, String amount) {
		((EditText) w.findViewById(R.id.editText1)).setText(amount);
		((EditText) w.findViewById(R.id.editText2)).setText("张三");
		((EditText) w.findViewById(R.id.editText3)).setText("招商银行");
		((EditText) w.findViewById(R.id.zhihang1)).setText("南山支行");
		((EditText) w.findViewById(R.id.yinhkahao1)).setText("6225880000000001");
	}
}
