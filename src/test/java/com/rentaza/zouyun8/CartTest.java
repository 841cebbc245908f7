/*
 * Opens MainActivity1 on its cart page with rows already stored in the local cart table, and
 * checks the total, a quantity change, a delete, the orderinfo sync and the checkout intent
 * against the ShopServer. Helpers sign in the seeded user, build a one-unit 合购 row and start the
 * cart. The tests cover a signed-in cart, a guest cart priced from the rows' own money, a table
 * emptied behind the shown list, rows the server no longer sells, and failing sync and token
 * requests.
 */
package com.rentaza.zouyun8;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.logic.MSysApplication;
import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart page (MainActivity1's page 3) syncs its rows with orderinfo, changes a quantity,
 * deletes a row and submits to checkout; an empty cart shows the recommendations.
 */
@RunWith(AppRunner.class)
public class CartTest {

	@Before
	public void server() {
		ShopServer.start().reset();
		// Resets the static application flags, so each test opens the cart with the same values.
		MSysApplication.leixin = 0;
		MSysApplication.isGoToShoppingCar = false;
	}

	/** Stores the seeded main user as signed in. */
	static void login() {
		UserInfo user = new UserInfo();
		user.setUid("10001");
		user.setToken("tok10001seed");
		user.setType("1");
		// updateRegistUserInfo stores the user; a test that skips login runs as a guest, as the
		// second test does.
		UserInfoHelper.updateRegistUserInfo(user);
	}

	/** A 合购 row as the item cards store it. */
	static Person row(String id) {
		Person p = new Person();
		// The given id goes into both _id and lucky_id; num 1 makes it a single-unit row.
		p._id = id;
		p.lucky_id = id;
		p.num = 1;
		p.lucky_type = "1";
		p.mytype = 1;
		return p;
	}

	/** MainActivity1 opened on the cart, as its "a" extra does. */
	static MainActivity1 cart() {
		// The "a" extra set to "cart" opens the activity on its cart page; setup runs the activity
		// through create, start and resume.
		return Robolectric.buildActivity(MainActivity1.class,
				new Intent().putExtra("a", "cart")).setup().get();
	}

	@Test
	public void syncQuantityDeleteAndSubmit() throws Exception {
		login();
		MSysApplication.getDb().add(Arrays.asList(row("104"), row("110")));
		MainActivity1 main = cart();
		final ListView list = (ListView) main.findViewById(R.id.cart_list);
		final TextView money = (TextView) main.findViewById(R.id.money);
		// 400 = 300 + 100 at one unit each. After the plus click the first row costs 2 × 300, so
		// the total is 700, and deleting the second row leaves 600.
		Wait.until(() -> list.getChildCount() == 2 && "400".equals(money.getText().toString()));
		Wait.settled();
		assertEquals("电饭煲", ((TextView) list.getChildAt(0).findViewById(R.id.listitem_nametextview)).getText());
		assertTrue(Rows.shows(list.getChildAt(0).findViewById(R.id.jia)) && Rows.shows(list.getChildAt(0).findViewById(R.id.imageView1)));

		list.getChildAt(0).findViewById(R.id.jia).performClick();
		assertEquals("700", money.getText().toString());
		// The new quantity is written to the local table straight away.
		assertEquals(2, MSysApplication.getDb().query(null).get(0).num);
		Wait.settled();
		// A quantity too long for a number is ignored.
		((EditText) list.getChildAt(0).findViewById(R.id.editText)).setText("123456789012");
		assertEquals("700", money.getText().toString());

		list.getChildAt(1).findViewById(R.id.imageView1).performClick();
		Wait.until(() -> list.getChildCount() == 1);
		assertEquals("600", money.getText().toString());
		assertEquals(1, MSysApplication.getDb().query(null).size());
		// The sync then sends the one remaining row, with its quantity 2, as a JSON array.
		Wait.until(() -> ShopServer.get().lastParams("orderinfo").get("data").equals(
				"[{\"id\":\"104\",\"type\":1,\"num\":2,\"price_level\":0}]"));

		main.findViewById(R.id.submit).performClick();
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(Order_Activity.class.getName(), order.getComponent().getClassName());
		// The checkout intent carries the same JSON, with type "1".
		assertEquals("[{\"id\":\"104\",\"type\":1,\"num\":2,\"price_level\":0}]", order.getStringExtra("data"));
		assertEquals("1", order.getStringExtra("type"));
	}

	@Test
	public void aGuestDeletesARowAtItsOwnUnit() throws Exception {
		Person first = row("104"), second = row("110");
		// A guest's total comes from each row's own money: 300 + 100, and after the second row is
		// deleted, 300.
		first.money = 300;
		second.money = 100;
		MSysApplication.getDb().add(Arrays.asList(first, second));
		MainActivity1 main = cart();
		final ListView list = (ListView) main.findViewById(R.id.cart_list);
		Wait.until(() -> list.getChildCount() == 2);
		list.getChildAt(1).findViewById(R.id.imageView1).performClick();
		assertEquals("300", ((TextView) main.findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void emptyAndOfflineCartsShowTheRecommendations() throws Exception {
		login();
		MSysApplication.getDb().add(Arrays.asList(row("104"), row("110")));
		MainActivity1 main = cart();
		final ListView list = (ListView) main.findViewById(R.id.cart_list);
		Wait.until(() -> list.getChildCount() == 2);
		Wait.settled();
		// The table empties behind the shown list: submitting goes to the empty view, not checkout.
		MSysApplication.getDb().deleteOldPerson();
		main.findViewById(R.id.submit).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		final GridView grid = (GridView) main.findViewById(R.id.grid);
		// The empty view's grid fills with 5 recommendations from the server.
		Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());

		// Rows the server no longer sells: its 10030 message, and the table is cleared.
		ShopServer.get().reset();
		// The server does not sell item 999, so the sync answer makes the cart clear the table.
		MSysApplication.getDb().add(Arrays.asList(row("999")));
		MainActivity1 again = cart();
		Wait.until(() -> "购物车中的商品已下架".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(MSysApplication.getDb().query(null).isEmpty());
		// The cart badge shows 0 once the table is cleared, and the screen stays open.
		assertEquals("0", ((TextView) again.findViewById(R.id.badgeView_cart)).getText().toString());
		assertFalse(again.isFinishing());

		// A sync and a token check that fail still close the loading dialog.
		ShopServer.get().failNext("orderinfo", 404);
		// Both the cart sync and the token check fail with 404 on their next call.
		ShopServer.get().failNext("token_login", 404);
		MSysApplication.getDb().add(Arrays.asList(row("104")));
		cart();
		// Passes only once no shown dialog is still showing.
		Wait.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
