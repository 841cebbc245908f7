package com.bo.uit;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog the base activities keep a field for.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}
}
