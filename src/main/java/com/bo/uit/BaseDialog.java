package com.bo.uit;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.rentaza.zouyun8.R;

/**
 * The loading dialog: the given layout, with the title shown as its text.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme, int layout) {
		super(context, theme);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public void setTitle(String title) {
		TextView text = (TextView) findViewById(R.id.loading_text);
		if (text != null) {
			text.setText(title);
		}
	}
}
