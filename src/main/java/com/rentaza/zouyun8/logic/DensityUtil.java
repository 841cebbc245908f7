/*
 * Converts dp to pixels and reads the screen size from the display metrics.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;

/**
 * dp to pixels and the screen size.
 */
public class DensityUtil {

	/**
	 * Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return ScreenUtils.getScreenHeight(context);
	}
}
