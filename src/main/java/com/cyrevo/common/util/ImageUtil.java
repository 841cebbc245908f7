package com.cyrevo.common.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture files: the folder of the compressed share-order pictures, temp file names for the
 * camera, and saving a bitmap to a path.
 */
public class ImageUtil {

	private static final String TAG = "ImageUtil";

	/**
	 * Folder (ending in "/") that holds the compressed copies of the picked share-order pictures,
	 * one "name.JPEG" per picked file "…/name.ext". It is emptied when the share screen closes.
	 */
	public static final String SDPATH = FilePathUtil.SHARE_PICUTRES;

	/**
	 * A new file name for a camera shot, from the current time, such as
	 * "IMG_20240131_093015_123.jpg". It always has an extension.
	 */
	public static String getTempFileName() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
		return "IMG_" + format.format(new Date()) + ".jpg";
	}

	/**
	 * Writes the bitmap to path, creating the missing folders. A path ending in ".png" is written
	 * as PNG, any other as JPEG at quality 80. Returns false when nothing could be written.
	 */
	public static boolean saveToLocal2(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		boolean png = path.toLowerCase(Locale.US).endsWith(".png");
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			return bitmap.compress(png ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, png ? 100 : 80, out);
		} catch (IOException e) {
			Log.e(TAG, "保存图片失败: " + path, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
