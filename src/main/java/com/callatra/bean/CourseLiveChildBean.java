/*
 * Read-only title and goods_id pair, both null until filled outside these methods.
 */
package com.callatra.bean;

/**
 * 直播课程分组中的一件商品
 */
public class CourseLiveChildBean {

	private String title;
	private String goods_id;

	public String getTitle() {
		return title;
	}

	public String getGoods_id() {
		return goods_id;
	}
}
