/*
 * Read-only group: a title and a list of CourseLiveChildBean items, both null until filled outside
 * these methods.
 */
package com.callatra.bean;

import java.util.List;

/**
 * 可购买的直播课程分组（Goods/getGroupList 的 data 项）
 */
public class CourseLiveBean {

	private String title;
	private List<CourseLiveChildBean> item;

	public String getTitle() {
		return title;
	}

	public List<CourseLiveChildBean> getItem() {
		return item;
	}
}
