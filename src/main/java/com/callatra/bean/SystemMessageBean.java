/*
 * Holds one system message taken from a JSON object. The constructor reads five string fields from
 * it in one pass. The getters only return them, so the bean does not change after it is built.
 */
package com.callatra.bean;

import org.json.JSONObject;

/**
 * 系统消息（Message/index/getMessageList 的 data 项）
 */
public class SystemMessageBean {
	private String message_id;
	private String nickname;
	private String avatar;
	private String content;
	private String ctime;

	public SystemMessageBean(JSONObject obj) {
		// optString gives an empty string rather than null for a key that is missing, so none of
		// these fields is ever null.
		message_id = obj.optString("message_id");
		nickname = obj.optString("nickname");
		avatar = obj.optString("avatar");
		content = obj.optString("content");
		ctime = obj.optString("ctime");
	}

	public String getMessage_id() {
		return message_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}
}
