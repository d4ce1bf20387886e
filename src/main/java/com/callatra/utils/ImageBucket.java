/*
 * Groups an album name, its image list and a count kept apart from that list.
 */
package com.callatra.utils;

import com.callatra.shop.bean.ImageItem;

import java.util.List;

/**
 * 相册目录及其中的图片
 */
public class ImageBucket{
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
