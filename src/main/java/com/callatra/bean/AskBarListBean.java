/*
 * Holds one answering teacher as Gson parses it from a list reply; every field is a string, counts
 * and flags included, so callers must compare or parse them as text. Only follow and is_follow
 * have setters, so the follow count and follow flag can be changed in place on an already parsed
 * object, while all other fields stay as parsed.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 答疑老师（Faq/index/getList 的 data 项，Gson）
 */
public class AskBarListBean implements Serializable {
	/**
	 * Identifies the teacher; AskBarMyPublishBean nests this same type as its faq field, so one
	 * shape serves both replies.
	 */
	private String faq_id;
	private String nickname;
	private String avatar;
	private String banner;
	private String header;
	private String industry;
	private String introduction;
	private String profile;
	private String content_count;
	private String answer_content_count;
	private String follow;
	private String is_follow;

	public String getFaq_id() {
		return faq_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBanner() {
		return banner;
	}

	public String getHeader() {
		return header;
	}

	public String getIndustry() {
		return industry;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getProfile() {
		return profile;
	}

	public String getContent_count() {
		return content_count;
	}

	public String getAnswer_content_count() {
		return answer_content_count;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}
}
