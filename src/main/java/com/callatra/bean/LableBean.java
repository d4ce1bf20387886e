/*
 * Mutable holder for one question label: its id and title, how many people marked it, and whether
 * the current user picked it. is_click is a String, so compare it with equals rather than as a
 * number.
 */
package com.callatra.bean;

/**
 * 题目标签（Operation/Label/get_label 的一项）：标记人数，当前用户是否选中（is_click "1"）
 */
public class LableBean {
	private int count;
	private int label_id;
	private String title;
	private String is_click;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLabel_id() {
		return label_id;
	}

	public void setLabel_id(int label_id) {
		this.label_id = label_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIs_click() {
		return is_click;
	}

	public void setIs_click(String is_click) {
		this.is_click = is_click;
	}
}
