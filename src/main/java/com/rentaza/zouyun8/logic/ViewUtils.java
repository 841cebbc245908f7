package com.rentaza.zouyun8.logic;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bo.uit.Options;
import com.bo.uit.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * View helpers: coloured text, hiding the soft keyboard, loading an avatar.
 */
public class ViewUtils {

	/**
	 * Shows text in tv with the characters [start, end) in color. Bounds outside the text are
	 * clamped, so an empty range shows the text uncoloured.
	 */
	public static void setTextView(int start, int end, TextView tv, String text, int color) {
		if (tv == null) {
			return;
		}
		if (text == null) {
			text = "";
		}
		int from = Math.max(0, Math.min(start, text.length()));
		int to = Math.max(from, Math.min(end, text.length()));
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		if (to > from) {
			builder.setSpan(new ForegroundColorSpan(color), from, to,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(builder);
	}

	/**
	 * Keeps the soft keyboard hidden for the activity's window and closes it if it is open for
	 * editText.
	 */
	public static void hiddieKeywords(Activity activity, EditText editText) {
		if (activity == null) {
			return;
		}
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && editText != null && editText.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Loads url into the round image view with the list options.
	 */
	public static void showImage(RoundImageView imageView, String url) {
		if (imageView == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView),
				Options.getListOptions());
	}
}
