/*
 * Carries the ids of one answer item and its question, its item number, and whether it was right,
 * all as strings. Fields are public and also reachable through the getters and setters. The class
 * is Serializable, so it can be passed between components.
 */
package com.callatra.bean;

import java.io.Serializable;

public class SubBean implements Serializable {
public String topic_items_id;
public String exam_topic_id;
public String is_right;
public String topic_items_no;
public String getTopic_items_id() {
	return topic_items_id;
}
public void setTopic_items_id(String topic_items_id) {
	this.topic_items_id = topic_items_id;
}
public String getExam_topic_id() {
	return exam_topic_id;
}
public void setExam_topic_id(String exam_topic_id) {
	this.exam_topic_id = exam_topic_id;
}
public String getIs_right() {
	return is_right;
}
public void setIs_right(String is_right) {
	this.is_right = is_right;
}
public String getTopic_items_no() {
	return topic_items_no;
}
public void setTopic_items_no(String topic_items_no) {
	this.topic_items_no = topic_items_no;
}


}
