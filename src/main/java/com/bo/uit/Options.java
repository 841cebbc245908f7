/*
 * Builds Universal Image Loader display options: the launcher icon while loading, for an empty
 * address and on failure, with memory and disk caching.
 */
package com.bo.uit;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentaza.zouyun8.R;

/**
 * Image loader options shared by the lists.
 */
public class Options {

	/**
	 * Each call builds a new options object.
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
