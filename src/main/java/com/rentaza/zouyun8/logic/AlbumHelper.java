package com.rentaza.zouyun8.logic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's photo albums.
 */
public class AlbumHelper {
	Context context;

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * The albums (buckets) of the phone's pictures in MediaStore, newest pictures first, each with
	 * its pictures (ImageItem: id and file path) and count. Pictures whose file is gone are left
	 * out. Empty when init has not run or the store cannot be read.
	 */
	public List<MobilePhonePhotoAlbumActivity> getImagesBucketList() {
		List<MobilePhonePhotoAlbumActivity> buckets = new ArrayList<MobilePhonePhotoAlbumActivity>();
		if (context == null) {
			return buckets;
		}
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		} catch (RuntimeException e) {
			return buckets;
		}
		if (cursor == null) {
			return buckets;
		}
		Map<String, MobilePhonePhotoAlbumActivity> byId =
				new LinkedHashMap<String, MobilePhonePhotoAlbumActivity>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(1);
				if (path == null || !new File(path).isFile()) {
					continue;
				}
				String bucketId = cursor.getString(2);
				MobilePhonePhotoAlbumActivity bucket = byId.get(bucketId);
				if (bucket == null) {
					bucket = new MobilePhonePhotoAlbumActivity();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					byId.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = path;
				bucket.imageList.add(item);
				bucket.count++;
			}
		} finally {
			cursor.close();
		}
		buckets.addAll(byId.values());
		return buckets;
	}
}
