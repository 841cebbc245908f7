/*
 * Drives Address_Activity against the ShopServer. open signs in and waits for the user's two
 * seeded addresses. Helpers fill the form, turn the region picker, pick a button in a row's
 * dialog, and count requests or stored rows. One test adds two addresses, makes the last one the
 * default and deletes one. The other checks the form's required-field toasts in order, and how the
 * list behaves when the server refuses a delete or a reload.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yang.picker.select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address list of My page's 地址管理: add with the region picker, set default, delete.
 */
@RunWith(AppRunner.class)
public class AddressTest {

	@Before
	public void server() {
		// Restores the seeded addresses, so every test starts from the same two rows.
		ShopServer.start().reset();
	}

	static Address_Activity open() throws Exception {
		MyPageTest.login();
		final Address_Activity a = Robolectric.buildActivity(Address_Activity.class).setup().get();
		// The list loads asynchronously; 2 is the seeded address count for this user.
		Wait.until(() -> list(a).getCount() == 2);
		return a;
	}

	static ListView list(Address_Activity a) {
		return (ListView) a.findViewById(R.id.addresslist);
	}

	/** The row texts the list shows: "name mobile|region|detail|默认?" per row. */
	static String rows(Address_Activity a) {
		ListView list = list(a);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built fresh through the adapter, not read from the ListView's children, so
			// rows outside the visible area are included too.
			View row = list.getAdapter().getView(i, null, list);
			b.append(text(row, R.id.item_address_name)).append(' ').append(text(row, R.id.item_address_mobile))
					.append('|').append(text(row, R.id.item_address_region)).append('|')
					.append(text(row, R.id.item_address_detail))
					.append(row.findViewById(R.id.item_address_default).getVisibility() == View.VISIBLE ? "|默认" : "")
					.append('\n');
		}
		return b.toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void type(Address_Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Opens the region picker, turns it to the indexes and confirms. */
	static void region(Address_Activity a, int p, int c, int t) {
		a.findViewById(R.id.add).performClick();
		// select.latest() is the picker the click just opened; choose turns its three wheels to
		// the given indexes.
		select.latest().choose(p, c, t);
		select.latest().getDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the confirm click, so the chosen region
		// reaches the form before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void add(final Address_Activity a, String name, String mobile, int p, int c, int t, String detail,
			final int rows) throws Exception {
		type(a, R.id.myname, name);
		type(a, R.id.mymobile, mobile);
		region(a, p, c, t);
		type(a, R.id.adeditText, detail);
		a.findViewById(R.id.wancheng).performClick();
		// The new row appears only after the list reloads, so the caller passes the row count
		// expected after the add.
		Wait.until(() -> list(a).getCount() == rows);
		assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
	}

	/** Taps a row and picks a button of its dialog. */
	static void tap(Address_Activity a, int position, int button) {
		ListView list = list(a);
		// A freshly built row view is passed, and position is used as both the position and the
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	static int calls(String endpoint) {
		int n = 0;
		for (String r : ShopServer.get().requests()) {
			// Counts every logged request to the endpoint since the last reset, by matching its
			// /api/<endpoint>/ path.
			n += r.contains("/api/" + endpoint + "/") ? 1 : 0;
		}
		return n;
	}

	static int mine() {
		int n = 0;
		for (Map<String, Object> r : ShopServer.get().rows("addresses")) {
			// The stored uid is read through Number, so any numeric type compares as a long
			// against 10001, the uid CartTest.login also uses.
			n += ((Number) r.get("uid")).longValue() == 10001 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void addTwoSetOneDefaultAndDeleteOne() throws Exception {
		final Address_Activity a = open();
		add(a, "王五", "13900000005", 2, 1, 2, "海天二路5号", 3);
		add(a, "赵六", "13900000006", 4, 0, 1, "青羊大道6号", 4);
		// The seeded default stays first, and new addresses follow in the order they were added.
		assertEquals("张三 13800000001|广东省 深圳市 南山区|科技园一路1号|默认\n"
				+ "张三 13800000001|北京市 北京市 海淀区|中关村大街2号\n"
				+ "王五 13900000005|广东省 深圳市 南山区|海天二路5号\n"
				+ "赵六 13900000006|四川省 成都市 青羊区|青羊大道6号\n", rows(a));

		// In a row's dialog the negative button sets the default and the positive one deletes, as
		// the toasts that follow show.
		tap(a, 3, DialogInterface.BUTTON_NEGATIVE);
		// The new default moves to the top of the list.
		Wait.until(() -> rows(a).startsWith("赵六 13900000006|四川省 成都市 青羊区|青羊大道6号|默认\n"));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		tap(a, 2, DialogInterface.BUTTON_POSITIVE);
		Wait.until(() -> list(a).getCount() == 3);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// 2 seeded plus 2 added minus 1 deleted leaves 3 stored rows for the user.
		assertEquals(3, mine());
		assertFalse(rows(a).contains("中关村大街2号"));
	}

	@Test
	public void emptyFieldsRefusedDeleteAndRefusedReload() throws Exception {
		final Address_Activity a = open();
		View done = a.findViewById(R.id.wancheng);
		// Each click reports only the first empty field, checked in the order mobile, name,
		// region, detail.
		done.performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.mymobile, "13900000005");
		done.performClick();
		assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.myname, "王五");
		done.performClick();
		assertEquals("收货区域不能为空", ShadowToast.getTextOfLatestToast());
		region(a, 0, 0, 0);
		done.performClick();
		assertEquals("收货详细地址不能为空", ShadowToast.getTextOfLatestToast());
		// While any field was empty, no address_add request was sent.
		assertNull(ShopServer.get().lastParams("address_add"));

		// The server refuses the delete: no 删除成功, the row stays.
		ShopServer.get().failNext("address_del", 200);
		// Clears earlier toasts, so the null check below sees only what this refused delete
		// produced.
		ShadowToast.reset();
		// The screen reloads the list even after a refused delete, so a new address_list call
		// shows that the answer has been handled.
		final int loads = calls("address_list");
		tap(a, 1, DialogInterface.BUTTON_POSITIVE);
		Wait.until(() -> calls("address_list") > loads);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(2, mine());

		// The delete goes through but the reload is refused: the list empties, no stale rows to tap.
		ShopServer.get().failNext("address_list", 200);
		tap(a, 1, DialogInterface.BUTTON_POSITIVE);
		Wait.until(() -> "没有地址请添加".equals(ShadowToast.getTextOfLatestToast()));
		// 1 row remains: the refused delete changed nothing, and this one removed one of the 2.
		assertEquals(1, mine());
		// The refused reload leaves no rows to tap.
		assertEquals(0, list(a).getCount());
	}
}
