/*
 * Mutable record of one comment. It has the comment's own fields, a re_ set of fields for a second
 * comment, and a boolean dianzan. Every String field starts as the empty string, so a new instance
 * returns "" rather than null from each getter, unless a setter is later given null.
 */
package com.callatra.bean;

/**
 * 一条评论及其所回复的评论（re_*）。没有回复的行 re_* 为 ""，字段都以 "" 起始
 */
public class CommentListBean {
	private String user_id = "";
	private String avatar = "";
	private String nickname = "";
	private String exam_now_name = "";
	private String content = "";
	private String comment_id = "";
	private String question_id = "";
	private String digg_count = "";
	/**
	 * is_digg is a String kept apart from the boolean dianzan, and nothing in this class keeps the
	 * two in step.
	 */
	private String is_digg = "";
	private String is_readed = "";
	private String publish_time = "";
	/**
	 * The setters accept null, so code that tests the re_ fields with isEmpty() or equals("") is
	 * only null-safe while those fields keep their initial "" value.
	 */
	private String re_user_id = "";
	private String re_nickname = "";
	private String re_exam_now_name = "";
	private String re_content = "";
	private String re_comment_id = "";
	/**
	 * Unlike the String fields it has no explicit initializer, so it starts false.
	 */
	private boolean dianzan;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getExam_now_name() {
		return exam_now_name;
	}

	public void setExam_now_name(String exam_now_name) {
		this.exam_now_name = exam_now_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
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

	public String getIs_readed() {
		return is_readed;
	}

	public void setIs_readed(String is_readed) {
		this.is_readed = is_readed;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getRe_user_id() {
		return re_user_id;
	}

	public void setRe_user_id(String re_user_id) {
		this.re_user_id = re_user_id;
	}

	public String getRe_nickname() {
		return re_nickname;
	}

	public void setRe_nickname(String re_nickname) {
		this.re_nickname = re_nickname;
	}

	public String getRe_exam_now_name() {
		return re_exam_now_name;
	}

	public void setRe_exam_now_name(String re_exam_now_name) {
		this.re_exam_now_name = re_exam_now_name;
	}

	public String getRe_content() {
		return re_content;
	}

	public void setRe_content(String re_content) {
		this.re_content = re_content;
	}

	public String getRe_comment_id() {
		return re_comment_id;
	}

	public void setRe_comment_id(String re_comment_id) {
		this.re_comment_id = re_comment_id;
	}

	public boolean isDianzan() {
		return dianzan;
	}

	public void setDianzan(boolean dianzan) {
		this.dianzan = dianzan;
	}
}
