/*
 * Builds Universal Image Loader display options that cache images in memory and on disk; one
 * variant shows the shop default drawable while loading, on failure and for empty URIs, the other
 * shows no placeholder.
 */
package com.callatra.utils;

import com.lanjiyin.yaojishi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** ImageLoader工具类 */
public class DisplayImageOptionsHelper {

	/**
	 * Builds a new options object on every call.
	 */
	public static DisplayImageOptions getShopDisplayImageOptions() {
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.default_shop_imageloader_image)
				.showImageOnLoading(R.drawable.default_shop_imageloader_image)
				.showImageOnFail(R.drawable.default_shop_imageloader_image)
				.build();
		return displayImageOptions;
	}

	public static DisplayImageOptions getNullDisplayImageOptions() {
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(null)
				.showImageOnLoading(null)
				.showImageOnFail(null)
				.build();
		return displayImageOptions;
	}
}
