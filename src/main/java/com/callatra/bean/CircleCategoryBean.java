/*
 * Entity for one circle, stored by CircleCategoryBeanDao with id as the primary key; every field
 * has a setter so the DAO can refill an existing instance from a cursor. Most fields are strings,
 * and isCollect is a primitive boolean kept in a NOT NULL integer column. The constructor's
 * argument order matches the order the DAO reads columns, so adding a field means changing both
 * together.
 */
package com.callatra.bean;

/**
 * A circle (forum category), synced from /bbs/category_updated; also the "top" of a topic list reply.
 */
public class CircleCategoryBean {

	/**
	 * A boxed Long so null can mean the row has no id yet; on insert the DAO then lets SQLite
	 * assign one and writes it back through setId.
	 */
	private Long id;
	private String cover;
	private String description;
	private String name;
	private String parent_cate;
	private String province_id;
	private String school_id;
	private String sort;
	private String status;
	private String today_topic_num;
	/**
	 * Primitive, so it is never null; the DAO stores true as 1 and false as 0.
	 */
	private boolean isCollect;

	public CircleCategoryBean(Long id, String cover, String description, String name, String parent_cate, String province_id, String school_id, String sort, String status, String today_topic_num, boolean isCollect) {
		this.id = id;
		this.cover = cover;
		this.description = description;
		this.name = name;
		this.parent_cate = parent_cate;
		this.province_id = province_id;
		this.school_id = school_id;
		this.sort = sort;
		this.status = status;
		this.today_topic_num = today_topic_num;
		this.isCollect = isCollect;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_cate() {
		return parent_cate;
	}

	public void setParent_cate(String parent_cate) {
		this.parent_cate = parent_cate;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToday_topic_num() {
		return today_topic_num;
	}

	public void setToday_topic_num(String today_topic_num) {
		this.today_topic_num = today_topic_num;
	}

	/**
	 * Named getIsCollect rather than isIsCollect, and the DAO calls this exact name when binding
	 * values.
	 */
	public boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
}
