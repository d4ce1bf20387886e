/*
 * Holds one course video together with the category it belongs to. The constructor fills all
 * twelve fields in one call. The fields are public and can be changed directly, so the few getters
 * are extra ways to read them, not the only way.
 */
package com.callatra.bean;

/**
 * 课程视频：一个分类（cate_id、cate_name）下的一条视频
 */
public class VideoListBean {

	public String cate_id;
	public String cate_name;
	public String id;
	public String title;
	public String description;
	public String img_url;
	public String vod_high_url;
	public String is_pay;
	public String category_id;
	public String service_id;
	public String is_buy;
	public String is_unlock;

	/**
	 * All twelve arguments are strings of the same type. Passing them in the wrong order compiles
	 * without error, so callers must follow the parameter order exactly.
	 */
	public VideoListBean(String cate_id, String cate_name, String id, String title, String description,
			String img_url, String vod_high_url, String is_pay, String category_id, String service_id,
			String is_buy, String is_unlock) {
		this.cate_id = cate_id;
		this.cate_name = cate_name;
		this.id = id;
		this.title = title;
		this.description = description;
		this.img_url = img_url;
		this.vod_high_url = vod_high_url;
		this.is_pay = is_pay;
		this.category_id = category_id;
		this.service_id = service_id;
		this.is_buy = is_buy;
		this.is_unlock = is_unlock;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public String getIs_unlock() {
		return is_unlock;
	}

	public String getService_id() {
		return service_id;
	}

	@Override
	public String toString() {
		// Prints only six of the twelve fields. cate_name, description, img_url, vod_high_url,
		// category_id and is_buy are left out of log output.
		return "VideoListBean [cate_id=" + cate_id + ", id=" + id + ", title=" + title + ", is_pay=" + is_pay
				+ ", service_id=" + service_id + ", is_unlock=" + is_unlock + "]";
	}
}
