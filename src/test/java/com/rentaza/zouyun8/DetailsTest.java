/*
 * Checks that shangpinxiangqing loads the goods page built from its id and type extras and that it
 * closes with a toast when started without them; page builds the screen, reads the URL its WebView
 * was asked to load, checks the prefix and then fetches that URL itself so the item's HTML can be
 * matched. A last test checks which section Details_Activity shows on opening.
 */
package com.rentaza.zouyun8;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * shangpinxiangqing shows the item its callers name (extras id and type) as the server's
 * item page; started without them (Baskingactivity can) it closes.
 */
@RunWith(AppRunner.class)
public class DetailsTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	/** The page the details screen loads for these extras, as the server serves it. */
	static String page(String id, String type) throws Exception {
		// The WebView under Robolectric records the URL but renders nothing, so the body is
		// downloaded separately below.
		shangpinxiangqing details = Robolectric.buildActivity(shangpinxiangqing.class,
				new Intent().putExtra("id", id).putExtra("type", type)).setup().get();
		String url = shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl();
		// Only the prefix is compared because the token's value is not fixed; passing url as the
		// message shows the real URL on failure.
		assertTrue(url, url.startsWith("https://m.shop.example/l/goods/?id=" + id + "&type=" + type + "&uid=10001&token="));
		try (InputStream in = new URL(url).openStream()) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
	}

	@Test
	public void showsTheNamedItemOfEitherKind() throws Exception {
		// Login comes first because the page URL must carry uid 10001 and its token.
		CartTest.login();
		assertTrue(page("1001", "1").contains("<h1>智能手机 X1</h1><img src=\"http://images.example/goods/101.png\"><p>价格：100 剩余：18"));
		assertTrue(page("201", "2").contains("<h1>有机牛奶 12盒</h1>"));

		// No id or type extras: the screen shows its toast and finishes during setup.
		shangpinxiangqing none = Robolectric.buildActivity(shangpinxiangqing.class).setup().get();
		assertEquals("没有可显示的内容", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void theOlderDetailsScreenOpensOnItsLastSection() {
		Details_Activity old = Robolectric.buildActivity(Details_Activity.class).setup().get();
		assertEquals(View.VISIBLE, old.findViewById(R.id.layout4).getVisibility());
		assertEquals(View.GONE, old.findViewById(R.id.layout3).getVisibility());
	}
}
