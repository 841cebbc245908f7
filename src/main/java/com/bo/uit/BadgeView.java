package com.bo.uit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small count on the cart tab.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
