package com.callatra.shop.bean;

/**
 * 相册中的一张图片（ImageBucket 的列表项）
 */
public class ImageItem {
}
