/*
 * Holds one question and its answer in a teacher's list, with strings for all server values and
 * two booleans for view state. digg_count and is_digg have setters so a like can be shown on the
 * existing object without reparsing, and is_show_answer can be switched in place.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 答疑里的一条提问与老师的回答（Faq/index/get_question 的 data 项，Gson）；dianzan、answer_arrow 只在界面里用
 */
public class AskBarPoseBean implements Serializable {
	private String faq_content_id;
	private String faq_id;
	private String nickname;
	private String avatar;
	private String question_content;
	private String answer_content;
	private String ctime_str;
	private String actime_str;
	private String comment_count;
	private String digg_count;
	private String is_digg;
	private String is_show_ask;
	/**
	 * Defaults to "0" so an item whose reply lacks this key still holds a non-null value; Gson
	 * runs the implicit no-arg constructor, which keeps this initializer, and then leaves the
	 * field alone when the key is absent.
	 */
	private String is_show_answer = "0";
	/**
	 * Both booleans start false for every new item and change only through their setters unless
	 * the reply happens to carry the same key names.
	 */
	private boolean dianzan;
	private boolean answer_arrow;

	public String getFaq_content_id() {
		return faq_content_id;
	}

	public String getFaq_id() {
		return faq_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getQuestion_content() {
		return question_content;
	}

	public String getAnswer_content() {
		return answer_content;
	}

	public String getCtime_str() {
		return ctime_str;
	}

	public String getActime_str() {
		return actime_str;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getDigg_count() {
		return digg_count;
	}

	public void setDigg_count(String digg_count) {
		this.digg_count = digg_count;
	}

	public String getIs_digg() {
		return is_digg;
	}

	public void setIs_digg(String is_digg) {
		this.is_digg = is_digg;
	}

	public String getIs_show_ask() {
		return is_show_ask;
	}

	public String getIs_show_answer() {
		return is_show_answer;
	}

	public void setIs_show_answer(String is_show_answer) {
		this.is_show_answer = is_show_answer;
	}

	public boolean isDianzan() {
		return dianzan;
	}

	public void setDianzan(boolean dianzan) {
		this.dianzan = dianzan;
	}

	public boolean isAnswer_arrow() {
		return answer_arrow;
	}

	public void setAnswer_arrow(boolean answer_arrow) {
		this.answer_arrow = answer_arrow;
	}
}
