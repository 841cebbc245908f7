/*
 * Loads images into views through one shared xUtils BitmapUtils, which shows the launcher icon
 * while loading and on failure. The list and grid variants also set a PauseOnScrollListener, so
 * loading pauses during flings but not during plain scrolling. The ScaleImageView variant sizes
 * the view to the bitmap's aspect ratio.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bo.uit.MRefreshListView;
import com.bo.uit.RoundImageView;
import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageUtils {

	private static BitmapUtils utils;

	/**
	 * Creates the instance on the first call with that call's context, and later contexts are
	 * ignored. The default images are set again on every call.
	 */
	public static BitmapUtils getBitmapUtils(Context context) {

		if (utils == null) {
			utils = new BitmapUtils(context);
		}
		utils.configDefaultLoadingImage(R.drawable.ic_launcher);
		utils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		return utils;
	}

	public static void showImg(String url, Context context, ImageView sivs) {
		getBitmapUtils(context).display(sivs, url);
	}

	public static void showImg(String url, Context context, RoundImageView sivs) {
		getBitmapUtils(context).display(sivs, url);
	}

	public static void showImg(String url, final Context context, final ScaleImageView siv) {
		getBitmapUtils(context).display(siv, url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				try {
					// The height is fixed at 300 dp and the width follows the bitmap's ratio. If
					// 300 dp is 900 px, a 400x200 bitmap gives ratio 2.0 and width 1800 px. Any
					// exception is swallowed and the view is left as it was.
					int sh = DensityUtil.dip2px(context, 300);
					siv.setImageHeight(sh);
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					double bili = (double) w / h;
					int rw = (int) (sh * bili);
					siv.setImageWidth(rw);
					siv.setImageBitmap(bitmap);
				} catch (Exception e) {
				} 
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {

			}
		});
	}

	public static void showImg(String url, Context context, RoundImageView sivs, MRefreshListView listView) {

		getBitmapUtils(context).display(sivs, url);
		// Each call replaces the list's scroll listener, so one set elsewhere on the same list is
		// lost.
		listView.setOnScrollListener(new PauseOnScrollListener(getBitmapUtils(context), false, true));
	}

	public static void showImg(String url, Context context, ImageView sivs, GridView listView) {

		getBitmapUtils(context).display(sivs, url);
		listView.setOnScrollListener(new PauseOnScrollListener(getBitmapUtils(context), false, true));
	}

	public static void showImg(String url, Context context, ImageView sivs, ListView listView) {

		getBitmapUtils(context).display(sivs, url);
		listView.setOnScrollListener(new PauseOnScrollListener(getBitmapUtils(context), false, true));
	}


}
