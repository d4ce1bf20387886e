/*
 * Holds the stored last answer to each question, keyed by question_id in AnsweredQuestionBeanDao.
 * That DAO builds a bean through the full constructor when reading rows, and uses the setters to
 * overwrite an existing bean. Every field is a String or a boxed Long, so each can hold null to
 * match a NULL column.
 */
package com.callatra.bean;

/**
 * The user's last answer to a question; is_right is "1" or "0".
 */
public class AnsweredQuestionBean {

	/**
	 * Primary key, so one row per question. The DAO also writes the SQLite row id back here after
	 * an insert.
	 */
	private Long question_id;
	private String answer;
	private String chapter_parent_id;
	private String chapter_id;
	/**
	 * Kept as text to match its TEXT column, so it is compared as the string "1", not as a number
	 * or boolean.
	 */
	private String is_right;
	private String right_answer;
	private String number;
	private String unit;
	private String year;
	/**
	 * Unlike number, this is a Long in an INTEGER column, so ordering by it is numeric: 10 sorts
	 * after 9, while the text column would put "10" before "9".
	 */
	private Long number_number;
	private String subject_name;
	private String question_type;

	/**
	 * The parameter order must match the DAO's column order 0 to 11, because readEntity passes
	 * cursor columns to it by position.
	 */
	public AnsweredQuestionBean(Long question_id, String answer, String chapter_parent_id, String chapter_id, String is_right, String right_answer, String number, String unit, String year, Long number_number, String subject_name, String question_type) {
		this.question_id = question_id;
		this.answer = answer;
		this.chapter_parent_id = chapter_parent_id;
		this.chapter_id = chapter_id;
		this.is_right = is_right;
		this.right_answer = right_answer;
		this.number = number;
		this.unit = unit;
		this.year = year;
		this.number_number = number_number;
		this.subject_name = subject_name;
		this.question_type = question_type;
	}

	public Long getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(Long question_id) {
		this.question_id = question_id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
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

	public String getIs_right() {
		return is_right;
	}

	public void setIs_right(String is_right) {
		this.is_right = is_right;
	}

	public String getRight_answer() {
		return right_answer;
	}

	public void setRight_answer(String right_answer) {
		this.right_answer = right_answer;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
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
