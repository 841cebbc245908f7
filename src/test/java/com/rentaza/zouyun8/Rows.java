package com.rentaza.zouyun8;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentaza.zouyun8.logic.UserInfo;
import com.rentaza.zouyun8.logic.UserInfoHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Test helpers for the record screens: a stored login, the text a list row shows, and a call to
 * the stand-in server made from outside the app (as another device would).
 */
public final class Rows {

	private Rows() {
	}

	/** Stores a seeded user as the app's login. */
	public static void login(String uid, String token) {
		UserInfo user = new UserInfo();
		user.setUid(uid);
		user.setToken(token);
		UserInfoHelper.updateRegistUserInfo(user);
	}

	/** Stores the main seeded user, 10001. */
	public static void login() {
		login("10001", "tok10001seed");
	}

	/** Starts a screen with a plain Intent, as My_Activity's tiles start theirs. */
	public static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The texts of the shown TextViews (buttons included) under view, joined with "|". */
	public static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				b.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** What row i of the list shows, after a layout pass of its window. */
	public static String row(ListView list, int i) {
		layOut(list);
		return i < list.getChildCount() ? text(list.getChildAt(i)) : "";
	}

	/** Whether the view shows, its whole width inside the 480x800 window, after a layout pass of the window. */
	public static boolean shows(View view) {
		layOut(view);
		Rect shown = new Rect();
		return view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth()
				&& new Rect(0, 0, 480, 800).contains(shown);
	}

	/** Lays out the view's window at 480x800. */
	private static void layOut(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** How many rows the list shows, after a layout pass of its window. */
	public static int count(ListView list) {
		row(list, 0);
		return list.getChildCount();
	}

	/** Fetches a URL of the stand-in server directly and returns the body. */
	public static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}
}
