/*
 * Pairs a question id with note content. SubmitNotesBeanDao keys rows by question_id, so each
 * question id has at most one note row.
 */
package com.callatra.bean;

/**
 * A note not yet uploaded to the server.
 */
public class SubmitNotesBean {

	private Long question_id;
	private String content;

	public SubmitNotesBean(Long question_id, String content) {
		this.question_id = question_id;
		this.content = content;
	}

	public Long getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(Long question_id) {
		this.question_id = question_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
