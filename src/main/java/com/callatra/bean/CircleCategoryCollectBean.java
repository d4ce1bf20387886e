/*
 * Entity for a followed circle, persisted by CircleCategoryCollectBeanDao with cate_id, not
 * user_id, as the primary key, so each circle id can appear at most once in the table whatever the
 * user_id.
 */
package com.callatra.bean;

/**
 * A circle the user follows, keyed by the circle id.
 */
public class CircleCategoryCollectBean {

	private Long user_id;
	private String parent_cate;
	private Long cate_id;
	private String today_topic_num;

	/**
	 * Leaves every field null; set cate_id before inserting to store a chosen key, or leave it
	 * null so SQLite assigns one and the DAO writes it back.
	 */
	public CircleCategoryCollectBean() {
	}

	public CircleCategoryCollectBean(Long user_id, String parent_cate, Long cate_id, String today_topic_num) {
		this.user_id = user_id;
		this.parent_cate = parent_cate;
		this.cate_id = cate_id;
		this.today_topic_num = today_topic_num;
	}

	public Long getUser_id() {
		return user_id;
	}

	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}

	public String getParent_cate() {
		return parent_cate;
	}

	public void setParent_cate(String parent_cate) {
		this.parent_cate = parent_cate;
	}

	public Long getCate_id() {
		return cate_id;
	}

	public void setCate_id(Long cate_id) {
		this.cate_id = cate_id;
	}

	public String getToday_topic_num() {
		return today_topic_num;
	}

	public void setToday_topic_num(String today_topic_num) {
		this.today_topic_num = today_topic_num;
	}
}
