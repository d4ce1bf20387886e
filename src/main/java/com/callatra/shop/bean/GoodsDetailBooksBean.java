package com.callatra.shop.bean;

import org.json.JSONObject;

/**
 * One book (teaching material) of a type "4" compound goods: an entry of the detail's one_list,
 * whose two_list holds its subjects.
 */
public class GoodsDetailBooksBean {
	private String id;
	private String name;

	public GoodsDetailBooksBean(JSONObject json) {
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
