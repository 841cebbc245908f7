/*
 * One picked image: id, file path, thumbnail path, and a selection flag starting false.
 */
package com.rentaza.zouyun8.logic;

import java.io.Serializable;

public class ImageItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String  imageId;
	public String imagePath;
	public String thumbnailPath;
	public boolean isSelected = false;
}
