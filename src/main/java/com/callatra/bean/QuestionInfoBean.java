/*
 * Plain data holder for one question: twenty fields of type String or Long, all nullable, each
 * with a getter and setter. The no-argument constructor builds an empty bean to be filled field by
 * field. QuestionInfoBeanDao calls the twenty-argument constructor when reading rows, so that
 * constructor's argument order must match the DAO's column order. Every field type is itself
 * Serializable, so a whole bean can go through Java object serialization.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * One question of the question bank (TiKu database), filled by the question sync.
 */
public class QuestionInfoBean implements Serializable {

	/**
	 * Nullable key; when it is null on insert, the DAO stores the new SQLite row id here
	 * afterwards.
	 */
	private Long question_id;
	private String chapter_parent_id;
	private String chapter_id;
	private String title;
	private String title_img;
	/**
	 * s_num and number_number are the only Long fields besides the key; they are stored as INTEGER
	 * columns, while every other field is stored as TEXT.
	 */
	private Long s_num;
	private String unit;
	/**
	 * number is a String while number_number is a Long, so they are stored as TEXT and INTEGER and
	 * compare and sort differently in SQLite queries.
	 */
	private String number;
	private String year;
	private Long number_number;
	private String explain_img;
	private String restore;
	private String explain;
	private String media_url;
	private String media_img;
	private String media_id;
	private String type;
	private String answer;
	private String subject_name;
	private String question_type;

	/**
	 * Leaves every field null; the DAO reads rows through the full constructor instead of this
	 * one.
	 */
	public QuestionInfoBean() {
	}

	/**
	 * Argument order follows the QUESTION_INFO_BEAN column order, ordinals 0 to 19, which is how
	 * QuestionInfoBeanDao passes cursor values in; swapping two String parameters here would store
	 * values in the wrong fields without any error.
	 */
	public QuestionInfoBean(Long question_id, String chapter_parent_id, String chapter_id, String title, String title_img, Long s_num, String unit, String number, String year, Long number_number, String explain_img, String restore, String explain, String media_url, String media_img, String media_id, String type, String answer, String subject_name, String question_type) {
		this.question_id = question_id;
		this.chapter_parent_id = chapter_parent_id;
		this.chapter_id = chapter_id;
		this.title = title;
		this.title_img = title_img;
		this.s_num = s_num;
		this.unit = unit;
		this.number = number;
		this.year = year;
		this.number_number = number_number;
		this.explain_img = explain_img;
		this.restore = restore;
		this.explain = explain;
		this.media_url = media_url;
		this.media_img = media_img;
		this.media_id = media_id;
		this.type = type;
		this.answer = answer;
		this.subject_name = subject_name;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_img() {
		return title_img;
	}

	public void setTitle_img(String title_img) {
		this.title_img = title_img;
	}

	public Long getS_num() {
		return s_num;
	}

	public void setS_num(Long s_num) {
		this.s_num = s_num;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public Long getNumber_number() {
		return number_number;
	}

	public void setNumber_number(Long number_number) {
		this.number_number = number_number;
	}

	public String getExplain_img() {
		return explain_img;
	}

	public void setExplain_img(String explain_img) {
		this.explain_img = explain_img;
	}

	public String getRestore() {
		return restore;
	}

	public void setRestore(String restore) {
		this.restore = restore;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public String getMedia_img() {
		return media_img;
	}

	public void setMedia_img(String media_img) {
		this.media_img = media_img;
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}
}
