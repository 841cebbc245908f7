package com.rentaza.zouyun8;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rentaza.zouyun8.adapter.Home_list_adapter;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.ResultItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 合购 item cards on the home page add to the local cart and start a group buy
 * (the group-size dialog, create_lucky, then the new group buy's details).
 */
@RunWith(AppRunner.class)
public class ItemCardsTest {

	@Before
	public void server() {
		ShopServer.start().reset();
		MSysApplication.leixin = 0;
		MSysApplication.isGoToShoppingCar = false;
	}

	/** A page's grid once the pager has scrolled to the page and laid out count cards. */
	static GridView grid(MainActivity1 main, int id, int count) throws Exception {
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return main.findViewById(id) != null;
		});
		GridView grid = (GridView) main.findViewById(id);
		HomeTest.shows(grid, count);
		return grid;
	}

	/** Waits until the cart page (made again each time the pager returns to it) shows value. */
	static void total(MainActivity1 main, String value) throws Exception {
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			TextView money = (TextView) main.findViewById(R.id.money);
			return money != null && value.equals(money.getText().toString());
		});
		// The cart's syncs finish before the next add, or a late reply replaces the table.
		Wait.settled();
	}

	static GridView homeGrid(MainActivity1 main) throws Exception {
		return grid(main, R.id.expandableListView, 10);
	}

	@Test
	public void addTwoItemsThenStartAGroupBuy() throws Exception {
		CartTest.login();
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		homeGrid(main).getChildAt(0).findViewById(R.id.home_shengcheng_button1).performClick();
		assertEquals(3, MainActivity1.pager.getCurrentItem());
		total(main, "3000");
		main.findViewById(R.id.main_fl1).performClick();
		homeGrid(main).getChildAt(3).findViewById(R.id.home_shengcheng_button1).performClick();
		total(main, "3300");
		// Adding the first again keeps one row of it.
		main.findViewById(R.id.main_fl1).performClick();
		homeGrid(main).getChildAt(0).findViewById(R.id.home_shengcheng_button1).performClick();
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, MSysApplication.getDb().query(null).size());
		assertEquals("2", ((TextView) main.findViewById(R.id.badgeView_cart)).getText().toString());

		main.findViewById(R.id.main_fl1).performClick();
		homeGrid(main).getChildAt(3).findViewById(R.id.home_shengcheng_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 电饭煲 costs 300: sizes from 2 through its divisors, 300 last and chosen.
		assertEquals("¥:100", ((TextView) dialog.findViewById(R.id.jine2)).getText().toString());
		assertEquals("300", ((TextView) dialog.findViewById(R.id.button5)).getText().toString());
		dialog.findViewById(R.id.button2).performClick();
		dialog.findViewById(R.id.button_faqi).performClick();
		Map<String, Object> round = startedRound(main);
		assertEquals(104L, round.get("goods_id"));
		assertEquals(3L, round.get("total_num"));

		// A typed size below the least, 2, is shown and sent as 2.
		homeGrid(main).getChildAt(3).findViewById(R.id.home_shengcheng_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		EditText size = (EditText) dialog.findViewById(R.id.editText_shuru);
		size.setText("7");
		assertEquals("计算公式:300/7=43", ((TextView) dialog.findViewById(R.id.jisuangongshi)).getText().toString());
		size.setText("123456789012");
		assertEquals("300", size.getText().toString());
		size.setText("1");
		assertEquals("2", size.getText().toString());
		assertEquals("计算公式:300/2=150", ((TextView) dialog.findViewById(R.id.jisuangongshi)).getText().toString());
		dialog.findViewById(R.id.button_faqi).performClick();
		assertEquals(2L, startedRound(main).get("total_num"));

		// An item priced at the least size offers that size.
		ResultItem cheap = new ResultItem(new JSONObject("{\"money\":2,\"lucky_num\":0,\"name\":\"笔\",\"thumb\":\"\"}"));
		GridView grid = homeGrid(main);
		new Home_list_adapter(main, Arrays.asList(cheap)).getView(0, null, grid).findViewById(R.id.home_shengcheng_button).performClick();
		assertEquals("计算公式:2/2=1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jisuangongshi)).getText().toString());
	}

	/** The group buy whose details create_lucky's answer opened. */
	static Map<String, Object> startedRound(MainActivity1 main) throws Exception {
		Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(shangpinxiangqing.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("type"));
		return ShopServer.get().row("rounds", Long.parseLong(details.getStringExtra("id")));
	}
}
