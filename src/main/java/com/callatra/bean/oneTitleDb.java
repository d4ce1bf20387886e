/*
 * Holds one top-level entry of a question-bank list, along with the second-level entries under it
 * in chapters. All values are set through setters. The question count is kept as a string and is
 * not checked against the size of chapters, so the two can differ.
 */
package com.callatra.bean;

import java.util.List;

/**
 * 题库列表的一级目录（科目或年份），不入库
 */
public class oneTitleDb {
	private String cate_p_id;// 一级目录 id
	private String cate_name;
	private String total;// 题数
	private String year;
	/**
	 * The only int field, written through its setter. The bean offers no getter for it.
	 */
	private int cate_user_count;
	/**
	 * Stays null until setChapters is called. The setter keeps the caller's list itself, so later
	 * changes to that list show here too.
	 */
	private List<twoTitleDb> chapters;// 二级目录

	public String getCate_p_id() {
		return cate_p_id;
	}

	public void setCate_p_id(String cate_p_id) {
		this.cate_p_id = cate_p_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setCate_user_count(int cate_user_count) {
		this.cate_user_count = cate_user_count;
	}

	public List<twoTitleDb> getChapters() {
		return chapters;
	}

	public void setChapters(List<twoTitleDb> chapters) {
		this.chapters = chapters;
	}
}
