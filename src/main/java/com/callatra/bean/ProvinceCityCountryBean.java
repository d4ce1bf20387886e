/*
 * Plain data holder with four nullable wrapper fields, set together by its only constructor or one
 * at a time through the setters; no value is checked, so type may hold any Integer or null.
 */
package com.callatra.bean;

/**
 * A province (type 1), city (2) or county (3).
 */
public class ProvinceCityCountryBean {

	private Long id;
	private String name;
	private Long parentid;
	private Integer type;

	public ProvinceCityCountryBean(Long id, String name, Long parentid, Integer type) {
		this.id = id;
		this.name = name;
		this.parentid = parentid;
		this.type = type;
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

	public Long getParentid() {
		return parentid;
	}

	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
