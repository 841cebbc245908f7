/*
 * Caches the display height in pixels in a static field, reading it from the resources on first
 * use.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;

/**
 * Screen size, read once at start.
 */
public class ScreenUtils {
	private static int screenHeight;

	public static void init(Context context) {
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenHeight(Context context) {
		if (screenHeight == 0) {
			init(context);
		}
		return screenHeight;
	}
}
