/*
 * Graduate-entrance school entry: a read-only, Serializable id and title.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 考研院校
 */
public class MessTargetScoolBean implements Serializable {
	private String school_id;
	private String title;

	public String getSchool_id() {
		return school_id;
	}

	public String getTitle() {
		return title;
	}
}
