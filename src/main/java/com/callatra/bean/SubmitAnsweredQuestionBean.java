/*
 * Holds one answer record: the question id, the answer text and an is_right flag kept as a string.
 * SubmitAnsweredQuestionBeanDao stores it with question_id as the primary key, so the table keeps
 * one row per question id.
 */
package com.callatra.bean;

/**
 * An answer not yet uploaded to the server.
 */
public class SubmitAnsweredQuestionBean {

	private Long question_id;
	private String answer;
	private String is_right;

	public SubmitAnsweredQuestionBean(Long question_id, String answer, String is_right) {
		this.question_id = question_id;
		this.answer = answer;
		this.is_right = is_right;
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

	public String getIs_right() {
		return is_right;
	}

	public void setIs_right(String is_right) {
		this.is_right = is_right;
	}
}
