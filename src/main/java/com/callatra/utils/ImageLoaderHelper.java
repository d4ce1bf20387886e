/*
 * Shares one display-options object, created once when the class is first loaded.
 */
package com.callatra.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** ImageLoader 的通用显示选项（内存与磁盘缓存） */
public class ImageLoaderHelper {

	public static DisplayImageOptions options = DisplayImageOptionsHelper.getNullDisplayImageOptions();
}
