/*
 * Resolves a picked picture's Uri to a filesystem path. Document Uris from the KitKat documents
 * framework are handled by authority: external storage ids map to a path under primary storage,
 * download ids are either raw paths or row ids looked up in the public downloads provider, and
 * media ids select a MediaStore table and row. Plain content Uris are queried directly for their
 * data column, and file Uris yield their own path. Any other Uri, and any lookup that finds
 * nothing, gives null.
 */
package com.cyrevo.common.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked picture's Uri (gallery, documents or file) into a file path.
 */
public class GetImagePath {

	private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
	private static final String DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents";
	private static final String MEDIA_AUTHORITY = "com.android.providers.media.documents";

	/**
	 * The file path behind uri, or null when it has none that can be read (the caller then falls
	 * back to its own query).
	 */
	@SuppressLint("NewApi")
	public static String getPath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		// DocumentsContract.isDocumentUri exists only from KitKat on, so the version check has to
		// come first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if (EXTERNAL_STORAGE_AUTHORITY.equals(authority)) {
				// "primary:DCIM/a.jpg" -> <external storage>/DCIM/a.jpg
				String[] split = docId.split(":");
				// Only the "primary" volume is mapped; ids for other volumes fall through to the
				// null at the end of the document branch.
				if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (DOWNLOADS_AUTHORITY.equals(authority)) {
				// A "raw:" id carries the path itself, so "raw:/storage/emulated/0/Download/a.jpg"
				// gives "/storage/emulated/0/Download/a.jpg".
				if (docId.startsWith("raw:")) {
					return docId.substring(4);
				}
				try {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if (MEDIA_AUTHORITY.equals(authority)) {
				// "image:42" -> row 42 of the images table
				String[] split = docId.split(":");
				if (split.length < 2) {
					return null;
				}
				Uri contentUri;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					return null;
				}
				// The row id is passed as a bound selection argument for "_id=?", not written into
				// the selection text.
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			// Document Uris with an unknown authority, or an unmapped storage id, end here.
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * The _data column of the first row the query gives, or null.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		final String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column },
					selection, selectionArgs, null);
			// moveToFirst returns false on an empty result, so a query with no rows gives null.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(column);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including the early return of the found value.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
