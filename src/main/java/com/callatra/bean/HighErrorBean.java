/*
 * Mutable holder for one high-frequency wrong-question category, with id, title, app_type and an
 * open time, all filled through setters.
 */
package com.callatra.bean;

/**
 * 高频错题的分类：time 为开通时间（秒）
 */
public class HighErrorBean {
	private int id;
	private String app_type;
	private String title;
	/**
	 * A long, so second counts beyond the int range fit. Multiply by 1000 before using it as
	 * milliseconds.
	 */
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
