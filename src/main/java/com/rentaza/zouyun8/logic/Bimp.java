package com.rentaza.zouyun8.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for a share order, shared by the share screen and its picture screens:
 * drr holds the picked file paths, bmp the bitmaps loaded so far for the first max of them.
 */
public class Bimp {

	/** Longest side a loaded picture is reduced to, about. */
	private static final int MAX_SIDE = 1000;

	/** How many entries of drr already have their bitmap in bmp. */
	public static int max = 0;

	/** Loaded bitmaps, in the order of drr. */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	/** Paths of the picked picture files. */
	public static List<String> drr = new ArrayList<String>();

	/**
	 * Decodes the picture at path, halving its size until its longer side is at most about 1000
	 * pixels. Null when the file cannot be decoded.
	 */
	public static Bitmap loadScaled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
