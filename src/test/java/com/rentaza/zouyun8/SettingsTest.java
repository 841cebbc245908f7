/*
 * Checks the settings screen against a reset shop server. settings builds it and waits for its
 * update check to store an answer, and started names the class of the next activity it launched.
 * One test finds no newer version and opens security settings and about. The other serves version
 * 2 with a package, sets the signatures the package manager reports, and expects a download each
 * time but an install only when the package is signed like the app.
 */
package com.rentaza.zouyun8;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import shop.ShopServer;

import static com.rentaza.zouyun8.LoginTest.dialog;
import static com.rentaza.zouyun8.LoginTest.press;
import static com.rentaza.zouyun8.LoginTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (shezhi_activity) with its update check, download and install, the security
 * settings and about (setcard8).
 */
@RunWith(AppRunner.class)
public class SettingsTest {

	@Before
	public void server() {
		ShopServer.start().reset();
	}

	static shezhi_activity settings() throws Exception {
		shezhi_activity s = Robolectric.buildActivity(shezhi_activity.class).setup().get();
		// getNote turns non-null once the check's answer is stored, so the clicks that follow find
		// it ready.
		Wait.until(() -> s.josnString.getNote() != null);
		return s;
	}

	static String started(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsOpenSecurityAndAboutAndFindNoNewerVersion() throws Exception {
		shezhi_activity s = settings();
		assertEquals("设置", text(s, R.id.titleTv));
		assertEquals("当前版本1.0", text(s, R.id.zuixin));
		s.findViewById(R.id.jiancha).performClick();
		// The message is a heading, a newline and the version's note, as the newer-version test
		// shows with its note.
		assertEquals("当前已是最新版本无需更新\n", shadowOf(dialog()).getMessage().toString());
		assertEquals("当前已是最新版本", text(s, R.id.zuixin));

		s.findViewById(R.id.anqun).performClick();
		assertEquals(anqunshezhi_activity.class.getName(), started(s));
		s.findViewById(R.id.guanyu).performClick();
		Intent about = shadowOf(s).getNextStartedActivity();
		setcard8 page = Robolectric.buildActivity(setcard8.class, about).setup().get();
		assertEquals("关于", text(page, R.id.titleTv));
		assertEquals("https://m.shop.example/page/about/",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		s.findViewById(R.id.titleBt_left).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalledOnlyWhenItIsSignedLikeTheApp() throws Exception {
		// Any bytes do; the test only compares what lands in the file.
		byte[] apk = "a newer package".getBytes("UTF-8");
		ShopServer.get().setVersion(2, "2.0", "修复问题", apk);
		shezhi_activity s = settings();
		File file = new File(Environment.getExternalStorageDirectory(), "Updatepkg.apk");
		ShadowPackageManager pm = shadowOf(s.getPackageManager());
		Signature ours = new Signature("0a0b0c");
		// The app reports signature ours while the package at the download path reports a
		// different one, so the first downloads must not be installed.
		pm.getInternalMutablePackageInfo(s.getPackageName()).signatures = new Signature[] {ours};
		PackageInfo archive = new PackageInfo();
		archive.packageName = s.getPackageName();
		archive.signatures = new Signature[] {new Signature("0d0e0f")};
		pm.setPackageArchiveInfo(file.getAbsolutePath(), archive);

		s.findViewById(R.id.imageView3).performClick();
		assertEquals("发现新版本，请更新！\n修复问题", shadowOf(dialog()).getMessage().toString());
		assertEquals("发现新版本2.0", text(s, R.id.zuixin));
		// The positive button starts the download under a progress dialog that closes when it is
		// done.
		press(AlertDialog.BUTTON_POSITIVE);
		AlertDialog download = dialog();
		Wait.until(() -> !download.isShowing());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// Signatures differ, so the package is saved but no install is started.
		assertNull(shadowOf(s).getNextStartedActivity());

		// A download cancelled on its way does not stop the next one.
		s.findViewById(R.id.jiancha).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		// The neutral button cancels the running download; settled lets the cancelled work finish
		// before the next check.
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Wait.settled();
		s.findViewById(R.id.jiancha).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		AlertDialog again = dialog();
		Wait.until(() -> !again.isShowing());

		// With matching signatures the same flow ends in an ACTION_VIEW intent for the downloaded
		// file.
		archive.signatures = new Signature[] {ours};
		s.findViewById(R.id.jiancha).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		Wait.until(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent install = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
	}
}
