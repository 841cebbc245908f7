/*
 * An EditText that shows a clear icon in its right-hand compound slot while it holds text; lifting
 * a finger over that icon empties the field. The widget listens to its own text changes, and
 * onTextChanged shows or hides the icon, so the icon follows every edit, including the clear
 * itself.
 */
package com.bo.uit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.rentaza.zouyun8.R;

/**
 * An EditText with a clear button at its end, shown while it holds text.
 */
public class ClearEditText extends EditText implements TextWatcher {
	private final Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Bounds are set once here because setCompoundDrawables draws with whatever bounds the
		// drawable already has.
		clear = getResources().getDrawable(R.drawable.jian_0);
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		addTextChangedListener(this);
		showClear(false);
	}

	/**
	 * Index 2 is the right slot; the left, top and bottom drawables are kept as they are.
	 */
	private void showClear(boolean show) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], show ? clear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch clears the field only on release, only while the icon is shown, and only when x
		// falls inside the right padding that holds the icon; setText("") then fires
		// onTextChanged, which hides the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		showClear(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
