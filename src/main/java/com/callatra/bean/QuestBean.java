/*
 * Serializable data holder for one question: text fields, an optional image, a score, the
 * student's answer and a list of QuestItem entries. Every field is public and also has a getter
 * and setter, so callers may use either route, and all values, including score and counts, are
 * kept as strings.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.List;

public class QuestBean implements Serializable {

	/**
	 * Fixed serial version, so serialized instances keep matching while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as "0" rather than null and, unlike the other fields, has no accessor here, so it is
	 * read and written only as a public field.
	 */
	public String type="0";
	public String title;
	public String a1;
	public String a2;
	public String difficult;
	public String right_answer;
	public String comment_num;
	public String right_answer_percent;
	public String title_img;//图片
	public String topic_no;
	public String exam_topic_id;


	public String score;//分数


	public String stu_answer;
	/**
	 * Stays null until set; nothing here creates an empty list.
	 */
	public List<QuestItem> items;
	
	
	public String getStu_answer() {
		return stu_answer;
	}
	public void setStu_answer(String stu_answer) {
		this.stu_answer = stu_answer;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getExam_topic_id() {
		return exam_topic_id;
	}
	public void setExam_topic_id(String exam_topic_id) {
		this.exam_topic_id = exam_topic_id;
	}
	public String getTopic_no() {
		return topic_no;
	}
	public void setTopic_no(String topic_no) {
		this.topic_no = topic_no;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDifficult() {
		return difficult;
	}
	public void setDifficult(String difficult) {
		this.difficult = difficult;
	}
	public String getRight_answer() {
		return right_answer;
	}
	public void setRight_answer(String right_answer) {
		this.right_answer = right_answer;
	}
	public String getComment_num() {
		return comment_num;
	}
	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
	public String getRight_answer_percent() {
		return right_answer_percent;
	}
	public void setRight_answer_percent(String right_answer_percent) {
		this.right_answer_percent = right_answer_percent;
	}
	public String getA1() {
		return a1;
	}
	public void setA1(String a1) {
		this.a1 = a1;
	}
	public String getA2() {
		return a2;
	}
	public void setA2(String a2) {
		this.a2 = a2;
	}
	public List<QuestItem> getItems() {
		return items;
	}
	public void setItems(List<QuestItem> items) {
		this.items = items;
	}
	public String getTitle_img() {
		return title_img;
	}
	public void setTitle_img(String title_img) {
		this.title_img = title_img;
	}
}
