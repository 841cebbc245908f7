package com.cyrevo.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Text helpers.
 */
public class TextUtil {

	/**
	 * Puts text on the system clipboard as plain text.
	 */
	public static void copy(String text, Context context) {
		if (context == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
		}
	}
}
