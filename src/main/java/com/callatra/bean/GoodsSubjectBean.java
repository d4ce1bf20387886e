package com.callatra.bean;

import org.json.JSONObject;

/**
 * One subject of the old goods detail's set meal ({sid,sname,child[]}); the stock fields grey it
 * out in the picker when it is counted and sold out.
 */
public class GoodsSubjectBean {
	private String sid;
	private String sname;
	private int is_count;
	private int count;
	private String no_content;

	public GoodsSubjectBean(JSONObject json) {
		if (json != null) {
			sid = json.optString("sid");
			sname = json.optString("sname");
			is_count = json.optInt("is_count");
			count = json.optInt("count");
			no_content = json.optString("no_content");
		}
	}

	public String getSid() {
		return sid;
	}

	public String getSname() {
		return sname;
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
