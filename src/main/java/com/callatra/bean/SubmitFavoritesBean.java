package com.callatra.bean;

/**
 * A collected question not yet uploaded to the server.
 */
public class SubmitFavoritesBean {

	private Long question_id;

	public SubmitFavoritesBean(Long question_id) {
		this.question_id = question_id;
	}

	public Long getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(Long question_id) {
		this.question_id = question_id;
	}
}
