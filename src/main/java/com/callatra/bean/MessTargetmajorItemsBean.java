/*
 * Middle level of the graduate-entrance major tree, between MessTargetmajorBean and
 * MessTargetmajorItemBean. have is a String flag, so compare it with equals.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考研专业类；have 为 "1" 时 item 是下一级
 */
public class MessTargetmajorItemsBean implements Serializable {
	private String major_id;
	private String title;
	private String have;
	private ArrayList<MessTargetmajorItemBean> item;

	public String getMajor_id() {
		return major_id;
	}

	public String getTitle() {
		return title;
	}

	public String getHave() {
		return have;
	}

	public ArrayList<MessTargetmajorItemBean> getItem() {
		return item;
	}
}
