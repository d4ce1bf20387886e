/*
 * Wraps one exam-news item read from a JSONObject. Only is_collect can change after construction,
 * through its setter, so a collect toggle can update the item in place.
 */
package com.callatra.bean;

import org.json.JSONObject;

/**
 * 考试资讯（Api/Point/get_point_list、getMyCollectList 的 data.list 项）；is_collect 1 为已收藏
 */
public class ExamInfomationBean {
	private long id;
	private String title;
	private String info_url;
	private String ctime;
	private int is_collect;

	/**
	 * obj must be non-null. A missing key gives 0 from optLong or optInt and an empty string from
	 * optString, so a partial object still builds.
	 */
	public ExamInfomationBean(JSONObject obj) {
		id = obj.optLong("id");
		title = obj.optString("title");
		info_url = obj.optString("info_url");
		ctime = obj.optString("ctime");
		is_collect = obj.optInt("is_collect");
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo_url() {
		return info_url;
	}

	public String getCtime() {
		return ctime;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}
}
