/*
 * Second-level menu entry built from a JSONObject, holding an id, title, open time and unlock
 * flag. It is Serializable, so it can go through Java object serialization.
 */
package com.callatra.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 高频考点的二级菜单（一期题目），键与一级菜单相同：id、name、mtime、is_unlock
 */
public class HighExamQuestionChildrenBean implements Serializable {

	private long id;
	private String title;
	private long time;// 开通时间（秒）
	private int isUnlock;// 0 未解锁

	/**
	 * A null jsonObject leaves id, time and isUnlock at 0 and title null, which reads as locked.
	 * The title is taken from the key "name", not "title".
	 */
	public HighExamQuestionChildrenBean(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.id = jsonObject.optLong("id");
			this.title = jsonObject.optString("name");
			this.time = jsonObject.optLong("mtime");
			this.isUnlock = jsonObject.optInt("is_unlock");
		}
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getTime() {
		return time;
	}

	public int getIsUnlock() {
		return isUnlock;
	}

	/**
	 * isUnlock is the only field with a setter, so it alone can change after construction.
	 */
	public void setIsUnlock(int isUnlock) {
		this.isUnlock = isUnlock;
	}
}
