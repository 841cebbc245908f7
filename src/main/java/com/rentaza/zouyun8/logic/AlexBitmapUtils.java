/*
 * Loads remote images into a ScaleImageView through one shared xUtils BitmapUtils instance.
 * showImg gets that instance from getBitmapUtils. Its load callback gives the view a fixed 300 dp
 * height and a width that keeps the bitmap's aspect ratio.
 */
package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bo.uit.ScaleImageView;
import com.rentaza.zouyun8.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class AlexBitmapUtils {
	private static BitmapUtils utils;

	/**
	 * The instance is created lazily on the first call, with the first Context passed, and kept in
	 * the static field. The default loading and failure images are set again on every call.
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		if (utils == null) {
			utils = new BitmapUtils(context);
		}
		utils.configDefaultLoadingImage(R.drawable.ic_launcher);
		utils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		return utils;
	}

	public static void showImg(String url, final Context context,
			final ScaleImageView siv) {
		getBitmapUtils(context).display(siv, url,
				new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View view, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						try {
							int sh = DensityUtil.dip2px(context, 300.0F);
							siv.setImageHeight(sh);// 根据设备的高显示图片的高
							int w = bitmap.getWidth();
							int h = bitmap.getHeight();
							// For example, an 800x600 bitmap gives a ratio of 1.333, so a 900 px
							// height becomes a width of 1200 px.
							double bili = (double) w / h;
							int rw = (int) (sh * bili);
							siv.setImageWidth(rw);
							siv.setImageBitmap(bitmap);
						} catch (Exception e) {
						}

					}

					@Override
					public void onLoadFailed(View view, String uri,
							Drawable drawable) {

					}
				});
	}

}
