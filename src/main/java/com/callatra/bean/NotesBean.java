/*
 * Plain data holder for one note row: nine nullable fields, one constructor that sets all of them
 * in a single call, and a getter and setter for each. NotesBeanDao builds instances through that
 * constructor when it reads rows. It reads the fields back through the getters when it binds SQL,
 * so the constructor's argument order must stay in step with that DAO's column order.
 */
package com.callatra.bean;

/**
 * The user's note on a question.
 */
public class NotesBean {

	/**
	 * Nullable key: when it is null on insert, the DAO lets SQLite choose the row id and then
	 * writes that id back here through setQuestion_id.
	 */
	private Long question_id;
	private String chapter_parent_id;
	private String chapter_id;
	private String year;
	private Long cate_num;
	private Long year_num;
	private String content;
	private String unit;
	private String question_type;

	public NotesBean(Long question_id, String chapter_parent_id, String chapter_id, String year, Long cate_num, Long year_num, String content, String unit, String question_type) {
		this.question_id = question_id;
		this.chapter_parent_id = chapter_parent_id;
		this.chapter_id = chapter_id;
		this.year = year;
		this.cate_num = cate_num;
		this.year_num = year_num;
		this.content = content;
		this.unit = unit;
		this.question_type = question_type;
	}

	public Long getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(Long question_id) {
		this.question_id = question_id;
	}

	public String getChapter_parent_id() {
		return chapter_parent_id;
	}

	public void setChapter_parent_id(String chapter_parent_id) {
		this.chapter_parent_id = chapter_parent_id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public Long getCate_num() {
		return cate_num;
	}

	public void setCate_num(Long cate_num) {
		this.cate_num = cate_num;
	}

	public Long getYear_num() {
		return year_num;
	}

	public void setYear_num(Long year_num) {
		this.year_num = year_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}
}
