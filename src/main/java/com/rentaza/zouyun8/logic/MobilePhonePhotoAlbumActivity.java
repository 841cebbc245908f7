/*
 * Plain holder for one photo bucket: its name, images, count and selection flag.
 */
package com.rentaza.zouyun8.logic;

import java.util.List;

public class MobilePhonePhotoAlbumActivity {

	public String bucketName;
	public List<ImageItem> imageList;
	public int count = 0;
	public boolean isSelected = false;
}
