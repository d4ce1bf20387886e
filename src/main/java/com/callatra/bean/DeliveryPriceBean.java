/*
 * Mutable holder for one postage entry: an id fixed at construction, plus province, city, pid,
 * title, price and ctime fields that callers fill through setters. Every field is a boxed type, so
 * an unset value reads as null, not zero.
 */
package com.callatra.bean;

/**
 * Postage for a province or city.
 */
public class DeliveryPriceBean {

	private Long id;
	private Long pid;
	private Long province_id;
	private Long city_id;
	private String title;
	private Double price;
	private Long ctime;

	/**
	 * Only id is set here. Every other field stays null until its setter runs, so getPrice, for
	 * example, returns null rather than 0.0 on a fresh instance.
	 */
	public DeliveryPriceBean(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	public Long getProvince_id() {
		return province_id;
	}

	public void setProvince_id(Long province_id) {
		this.province_id = province_id;
	}

	public Long getCity_id() {
		return city_id;
	}

	public void setCity_id(Long city_id) {
		this.city_id = city_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Long getCtime() {
		return ctime;
	}

	public void setCtime(Long ctime) {
		this.ctime = ctime;
	}
}
