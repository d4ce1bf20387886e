/*
 * Holds one video lesson entry: its title and parent grouping, several ids, a description, image
 * and video links, and payment, purchase and unlock flags, every value a String. Fields are public
 * and also reachable through the getters and setters, so code may read or write either way with
 * the same effect. Instances come only from the sixteen-argument constructor.
 */
package com.callatra.bean;

public class VideoJingBean {

	public String title_id;
	public String title_name;
	public String parent_id;
	public String parent_name;
	public String parent_category_id;
	/**
	 * id, category_id, lesson_id and service_id are stored separately from title_id and parent_id.
	 * Nothing in this class links one to another.
	 */
	public String id;
	public String title;
	public String description;
	public String img_url;
	public String vod_high_url;
	/**
	 * is_pay, is_buy and is_unlock are strings, not booleans, so any check must compare text. A
	 * null passed in stays null.
	 */
	public String is_pay;
	public String category_id;
	public String lesson_id;
	public String service_id;
	public String is_buy;
	public String is_unlock;
	/**
	 * All sixteen parameters are Strings, so the compiler cannot catch a misordered call. Passing
	 * title where id belongs, for example, would silently store the title in id. The parameter
	 * order matches the field declarations above.
	 */
	public VideoJingBean(String title_id, String title_name, String parent_id,
			String parent_name, String parent_category_id, String id,
			String title, String description, String img_url,
			String vod_high_url, String is_pay, String category_id,
			String lesson_id, String service_id, String is_buy, String is_unlock) {
		this.title_id = title_id;
		this.title_name = title_name;
		this.parent_id = parent_id;
		this.parent_name = parent_name;
		this.parent_category_id = parent_category_id;
		this.id = id;
		this.title = title;
		this.description = description;
		this.img_url = img_url;
		this.vod_high_url = vod_high_url;
		this.is_pay = is_pay;
		this.category_id = category_id;
		this.lesson_id = lesson_id;
		this.service_id = service_id;
		this.is_buy = is_buy;
		this.is_unlock = is_unlock;
	}
	public String getTitle_id() {
		return title_id;
	}
	public void setTitle_id(String title_id) {
		this.title_id = title_id;
	}
	public String getTitle_name() {
		return title_name;
	}
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getParent_name() {
		return parent_name;
	}
	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}
	public String getParent_category_id() {
		return parent_category_id;
	}
	public void setParent_category_id(String parent_category_id) {
		this.parent_category_id = parent_category_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getVod_high_url() {
		return vod_high_url;
	}
	public void setVod_high_url(String vod_high_url) {
		this.vod_high_url = vod_high_url;
	}
	public String getIs_pay() {
		return is_pay;
	}
	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public String getLesson_id() {
		return lesson_id;
	}
	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
	}
	public String getService_id() {
		return service_id;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public String getIs_buy() {
		return is_buy;
	}
	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}
	public String getIs_unlock() {
		return is_unlock;
	}
	public void setIs_unlock(String is_unlock) {
		this.is_unlock = is_unlock;
	}
	
	
}
