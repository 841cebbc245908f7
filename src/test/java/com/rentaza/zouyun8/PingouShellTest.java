/*
 * Tests the MainActivitys shell that MainActivity1's pingou button opens: its cart badge, its tab
 * pager and the haoyou button back. openShell and count are shared with the other test classes.
 * settle runs the main looper and a full measure, layout and draw, so the pager's smooth scroll
 * completes and pages it lets go leave the view tree.
 */
package com.rentaza.zouyun8;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentaza.zouyun8.SQLite.Person;
import com.rentaza.zouyun8.logic.MSysApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home_Activity's 拼购 button opens the MainActivitys shell; its pages survive the pager
 * letting them go, its cart page (index 2) updates this shell's badge and goes back to page 0, and
 * the 好友购 button returns to MainActivity1.
 */
@RunWith(AppRunner.class)
public class PingouShellTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	/** Opens MainActivitys the way Home_Activity's 拼购 button does. */
	static MainActivitys openShell() throws Exception {
		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
		main.findViewById(R.id.pingou).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivitys.class.getName(), next.getComponent().getClassName());
		// The switch finishes MainActivity1 instead of stacking the shell on top of it.
		assertTrue(main.isFinishing());
		final MainActivitys shell = Robolectric.buildActivity(MainActivitys.class, next).setup().get();
		// The shell counts as ready once its first page's grid holds the 10 items from the server.
		Wait.until(() -> count(shell.findViewById(R.id.expandableListView)) == 10);
		return shell;
	}

	/** Rows an AdapterView holds, 0 without one. */
	static int count(View list) {
		// A missing view or a view with no adapter counts as 0, so Wait.until can poll a page that
		// has not been built yet.
		return list == null || ((android.widget.AdapterView<?>) list).getAdapter() == null ? 0
				: ((android.widget.AdapterView<?>) list).getAdapter().getCount();
	}

	/** Lets a tab's smooth page change run out by drawing the screen as time passes. */
	static void settle(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// Two rounds, each advancing the clock by one second and redrawing at 480 by 800, because
		// the pager's scroll moves forward as the screen is drawn.
		for (int i = 0; i < 2; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		}
	}

	@Test
	public void switchesToTheGroupBuyShellAndBack() throws Exception {
		Person row = new Person();
		row._id = "1";
		row.name = "cart row";
		// One row put into the local cart database makes the badge read 1.
		MSysApplication.getDb().add(Collections.singletonList(row));
		final MainActivitys shell = openShell();
		TextView badge = (TextView) shell.findViewById(R.id.badgeView_cart);
		assertEquals("1", badge.getText().toString());
		assertEquals(View.GONE, shell.findViewById(R.id.main_fl2).getVisibility());
		assertTrue(Rows.shows(shell.findViewById(R.id.main_tv3)));
		assertEquals("发现", ((TextView) shell.findViewById(R.id.main_tv3)).getText().toString());

		shell.findViewById(R.id.main_fl4).performClick();
		assertEquals(2, MainActivitys.pager.getCurrentItem());
		ListView cart = (ListView) shell.findViewById(R.id.cart_list);
		// Tapping imageView1 on the cart's first row removes that row, and the shell's badge drops
		// to 0.
		cart.getAdapter().getView(0, null, cart).findViewById(R.id.imageView1).performClick();
		assertEquals("0", badge.getText().toString());
		// The go button takes the pager back to page 0.
		shell.findViewById(R.id.go).performClick();
		assertEquals(0, MainActivitys.pager.getCurrentItem());

		shell.findViewById(R.id.main_fl5).performClick();
		settle(shell);
		// After moving to the last tab, the pager has let the first page go, so its grid is no
		// longer found.
		assertNull(shell.findViewById(R.id.expandableListView));
		shell.findViewById(R.id.main_fl1).performClick();
		settle(shell);
		// Going back rebuilds the page, which loads its 10 items again.
		Wait.until(() -> count(shell.findViewById(R.id.expandableListView)) > 0);
		assertEquals(10, count(shell.findViewById(R.id.expandableListView)));

		shell.findViewById(R.id.haoyou).performClick();
		assertEquals(MainActivity1.class.getName(),
				shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shell.isFinishing());
	}
}
