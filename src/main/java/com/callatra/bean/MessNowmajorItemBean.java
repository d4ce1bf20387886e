/*
 * Leaf of the undergraduate major tree: a read-only, Serializable id and title.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 本科专业
 */
public class MessNowmajorItemBean implements Serializable {
	private String major_id;
	private String title;

	public String getMajor_id() {
		return major_id;
	}

	public String getTitle() {
		return title;
	}
}
