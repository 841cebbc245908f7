/*
 * A Button that sets its own alpha from its enabled and pressed state each time its drawable state
 * changes.
 */
package com.bo.uit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that dims while it is pressed or disabled.
 */
public class UIButton extends Button {

	private static final float PRESSED_ALPHA = 0.6f;
	private static final float DISABLED_ALPHA = 0.4f;

	public UIButton(Context context) {
		super(context);
	}

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Disabled takes priority over pressed: a disabled button stays at 0.4 even while touched,
		// a pressed one drops to 0.6, and any other state is fully opaque.
		setAlpha(!isEnabled() ? DISABLED_ALPHA : isPressed() ? PRESSED_ALPHA : 1f);
	}
}
