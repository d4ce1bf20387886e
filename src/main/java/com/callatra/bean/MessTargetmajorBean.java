/*
 * Top of the graduate-entrance major tree: each category holds MessTargetmajorItemsBean children,
 * and those hold MessTargetmajorItemBean leaves. It is read-only, and Serializable like every
 * level below it.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考研专业门类（User/Data/data 的 targetmajor 项）；have 为 "1" 时 item 是下一级
 */
public class MessTargetmajorBean implements Serializable {
	private String major_id;
	private String title;
	private String have;
	private ArrayList<MessTargetmajorItemsBean> item;

	public String getMajor_id() {
		return major_id;
	}

	public String getTitle() {
		return title;
	}

	public String getHave() {
		return have;
	}

	public ArrayList<MessTargetmajorItemsBean> getItem() {
		return item;
	}
}
