/*
 * Mutable school record with a Long id and string fields, built through the all-fields constructor
 * and changed through setters; the id may be null.
 */
package com.callatra.bean;

/**
 * A school, synced from /bbs/school.
 */
public class CircleSchoolBean {

	private Long id;
	private String name;
	private String province_id;
	private String type;
	private String status;
	/**
	 * A string, so parse it before comparing, since text order can differ from numeric or date
	 * order.
	 */
	private String updated;

	/**
	 * No argument is checked, so any field, the id included, may start as null.
	 */
	public CircleSchoolBean(Long id, String name, String province_id, String type, String status, String updated) {
		this.id = id;
		this.name = name;
		this.province_id = province_id;
		this.type = type;
		this.status = status;
		this.updated = updated;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}
}
