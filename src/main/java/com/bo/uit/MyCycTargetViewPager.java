/*
 * A ViewPager that adds only the layout constructor to the support library's ViewPager.
 */
package com.bo.uit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main shells' page container.
 */
public class MyCycTargetViewPager extends ViewPager {

	public MyCycTargetViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
