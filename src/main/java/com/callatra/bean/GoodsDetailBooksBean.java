package com.callatra.bean;

import org.json.JSONObject;

/**
 * One book of the old goods detail's set_meal_array (is_show_type "1": {cateid,catename,subject[]}),
 * or the single unnamed book the old goods page makes when books are not shown.
 */
public class GoodsDetailBooksBean {
	private String cateid;
	private String catename;
	private int is_count;
	private int count;
	private String no_content;

	public GoodsDetailBooksBean() {
	}

	public GoodsDetailBooksBean(JSONObject json) {
		if (json != null) {
			cateid = json.optString("cateid");
			catename = json.optString("catename");
			is_count = json.optInt("is_count");
			count = json.optInt("count");
			no_content = json.optString("no_content");
		}
	}

	public String getCateid() {
		return cateid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public int getIs_count() {
		return is_count;
	}

	public int getCount() {
		return count;
	}

	public String getNo_content() {
		return no_content;
	}
}
