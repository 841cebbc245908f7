/*
 * Starts StartActivity, waits for its app_update answer and lets the logo fade end, then checks
 * whether it opens MainActivity1 or offers an update. launch draws the window twice around a 2.1
 * second sleep so that the fade starts and finishes, then idles the main looper so whatever the
 * fade's end posted runs. The first test also renders the main screen at 480×800 into
 * target/main-screen.png; the second sets a newer version whose download is not a valid package.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher checks app_update on the stand-in server and opens the main screen, or offers
 * the update. Also the README's start command: it writes target/main-screen.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	/** Starts the launcher, waits for the update answer and lets the logo's fade run out. */
	static StartActivity launch() throws Exception {
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The note is set once the app_update answer has been parsed, so its being non-null means
		// the answer has arrived.
		Wait.until(() -> start.josnString.getNote() != null);
		View decor = start.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// The first draw starts the fade, the sleep moves the clock past its end and the second
		// draw lets the fade finish.
		decor.layout(0, 0, 480, 800);
		decor.draw(canvas);
		SystemClock.sleep(2100);
		decor.draw(canvas);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return start;
	}

	@Test
	public void sameVersionOpensTheMainScreen() throws Exception {
		StartActivity start = launch();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		MainActivity1 main = Robolectric.buildActivity(MainActivity1.class, next).setup().get();
		View decor = main.getWindow().getDecorView();
		// Measured at an exact 480×800 before layout, so the drawn bitmap is fully laid out rather
		// than zero-sized.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The target directory must already exist or this constructor throws.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals("首页", ((TextView) main.findViewById(R.id.main_tv1)).getText().toString());
	}

	@Test
	public void newerVersionOffersTheUpdateAndRefusesAForeignFile() throws Exception {
		// Version 2 is newer than the installed one, and the bytes are plain text rather than a
		// package.
		ShopServer.get().setVersion(2, "2.0", "修复问题", "not an apk".getBytes("UTF-8"));
		// Sent without a Content-Length, the file is still read to its end.
		ShopServer.get().chunkNextDownload();
		StartActivity start = launch();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("发现新版本，请更新！"));
		// Accepting starts the download; the check on the file fails, a toast reports it and the
		// launcher still moves on to the main screen.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "更新文件校验失败！".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity1.class.getName(), next.getComponent().getClassName());
	}
}
