package com.callatra.shop.bean;

import org.json.JSONObject;

/**
 * One subject of a compound goods: an entry of one_list (type "3") or of a book's two_list
 * (type "4"), whose options are in two_list or three_list.
 */
public class GoodsSubjectBean {
	private String id;
	private String name;

	public GoodsSubjectBean(JSONObject json) {
		if (json != null) {
			id = json.optString("id");
			name = json.optString("name");
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
