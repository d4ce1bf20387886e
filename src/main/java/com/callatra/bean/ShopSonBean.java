package com.callatra.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One goods row of the old shop list (get_list's data.list: goods_id, title, img_url, price,
 * sale, label_img_url as a JSON array of image urls), handed to the old goods page as "shopBean".
 */
public class ShopSonBean implements Serializable {
	private String goods_id;
	private String title;
	private String img_url;
	private String price;
	private String sale;
	private String label_img_url;
	private String from = "0";

	public ShopSonBean(JSONObject json) {
		if (json != null) {
			goods_id = json.optString("goods_id");
			title = json.optString("title");
			img_url = json.optString("img_url");
			price = json.optString("price");
			sale = json.optString("sale");
			label_img_url = json.optString("label_img_url", "[]");
		}
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getPrice() {
		return price;
	}

	public String getSale() {
		return sale;
	}

	public String getLabel_img_url() {
		return label_img_url;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}
