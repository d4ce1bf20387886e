/*
 * Class entry fixed at construction, with no setters; type is stored but has no getter, and
 * is_chapter is a string flag.
 */
package com.callatra.bean;

/**
 * 课程分类（精讲班、冲刺班、点睛班、直播间）
 */
public class CateListBean {

	private String id;
	private String title;
	private String img_url;
	private String type;
	private String is_chapter;

	/**
	 * Arguments are stored as given, with no null checks.
	 */
	public CateListBean(String id, String title, String img_url, String type, String is_chapter) {
		this.id = id;
		this.title = title;
		this.img_url = img_url;
		this.type = type;
		this.is_chapter = is_chapter;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getIs_chapter() {
		return is_chapter;
	}
}
