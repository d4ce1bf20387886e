/*
 * Holds one answer option of a question: the owning question id, an image, the option's value and
 * key, plus type, isanswer and question_type. All are strings except the Long id.
 * QuestionOptionBeanDao copies these seven fields to and from the QUESTION_OPTION_BEAN table in
 * declaration order, using the full constructor when it builds a new object from a row.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * One option of a bank question. type and isanswer are screen state and are stored as null.
 */
public class QuestionOptionBean implements Serializable {

	/**
	 * Not a primary key, since the table has none, so several option rows may share one
	 * question_id.
	 */
	private Long question_id;
	private String img;
	private String value;
	private String key;
	private String type;
	private String isanswer;
	private String question_type;

	public QuestionOptionBean() {
	}

	public QuestionOptionBean(Long question_id, String img, String value, String key, String type, String isanswer, String question_type) {
		this.question_id = question_id;
		this.img = img;
		this.value = value;
		this.key = key;
		this.type = type;
		this.isanswer = isanswer;
		this.question_type = question_type;
	}

	public Long getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(Long question_id) {
		this.question_id = question_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsanswer() {
		return isanswer;
	}

	public void setIsanswer(String isanswer) {
		this.isanswer = isanswer;
	}

	public String getQuestion_type() {
		return question_type;
	}

	public void setQuestion_type(String question_type) {
		this.question_type = question_type;
	}
}
