/*
 * Plain data holder for one question's counters, created empty and filled through setters, which
 * is how QuestionDataStatisticsBeanDao builds it when reading rows.
 */
package com.callatra.bean;

/**
 * Answer and comment counts of a question, all users (all_*) and this user.
 */
public class QuestionDataStatisticsBean {

	/**
	 * Nullable key; when it is null on insert, the DAO stores the new SQLite row id here
	 * afterwards.
	 */
	private Long question_id;
	/**
	 * The five counters are primitive int, so a new instance starts them at 0 and none can be
	 * null; this matches the NOT NULL columns the DAO creates for them.
	 */
	private int comment_count;
	private int all_right_count;
	private int all_wrong_count;
	private int right_count;
	private int wrong_count;
	private Long year_num;

	public QuestionDataStatisticsBean() {
	}

	public Long getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(Long question_id) {
		this.question_id = question_id;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getAll_right_count() {
		return all_right_count;
	}

	public void setAll_right_count(int all_right_count) {
		this.all_right_count = all_right_count;
	}

	public int getAll_wrong_count() {
		return all_wrong_count;
	}

	public void setAll_wrong_count(int all_wrong_count) {
		this.all_wrong_count = all_wrong_count;
	}

	public int getRight_count() {
		return right_count;
	}

	public void setRight_count(int right_count) {
		this.right_count = right_count;
	}

	public int getWrong_count() {
		return wrong_count;
	}

	public void setWrong_count(int wrong_count) {
		this.wrong_count = wrong_count;
	}

	public Long getYear_num() {
		return year_num;
	}

	public void setYear_num(Long year_num) {
		this.year_num = year_num;
	}
}
