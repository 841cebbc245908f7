package com.bo.uit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The item name on the item cards.
 */
public class XRTextView extends TextView {

	public XRTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
