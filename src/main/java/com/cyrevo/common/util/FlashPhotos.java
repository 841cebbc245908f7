/*
 * Offers two ways to make an image visible to the device's media library: broadcasting a scan
 * request for the file's URI, or inserting a MediaStore row for it directly.
 */
package com.cyrevo.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FlashPhotos {
	public static void flashPhoto(String path,Context context) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(path));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}
	/**
	 * Registers the path as a JPEG with an empty description, whatever the file really holds; the
	 * file content is not read.
	 */
	public static void scanPhotos(String filePath,Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.DESCRIPTION,"");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
