package com.cyrevo.common.util;

import android.os.SystemClock;

/**
 * Small helpers for views.
 */
public class Utils {

	/** Two clicks closer together than this count as one. */
	private static final long FAST_CLICK_INTERVAL = 800;

	private static long lastClickTime;

	/**
	 * True when the previous click was less than 800 ms ago, so the caller can ignore this one.
	 * Every call counts as a click.
	 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
		lastClickTime = now;
		return fast;
	}
}
