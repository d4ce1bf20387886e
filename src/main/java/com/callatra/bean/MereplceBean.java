/*
 * Holds one comment under a Q&A question. Every field except myreplay has only a getter, so those
 * fields are filled by direct field writes. myreplay is attached afterwards through setMyreplay.
 */
package com.callatra.bean;

/**
 * 答疑提问下的一条评论（Faq/index/get_faq_comment 的 data 项，Gson）；回复别人时 myreplay 是被回复的人，
 * 由调用方从 "replay" 另行解析后设入
 */
public class MereplceBean {
	private String faq_comment_id;
	private String user_id;
	private String nickname;
	private String avatar;
	private String content;
	private String publish_time;
	/**
	 * Null unless a caller sets it, so check it before reading the nested nickname.
	 */
	private Myreplay myreplay;

	public String getFaq_comment_id() {
		return faq_comment_id;
	}

	public String getUser_id() {
		return user_id;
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

	public String getPublish_time() {
		return publish_time;
	}

	public Myreplay getMyreplay() {
		return myreplay;
	}

	public void setMyreplay(Myreplay myreplay) {
		this.myreplay = myreplay;
	}

	/** 被回复的人 */
	public static class Myreplay {
		private String user_id;
		private String nickname;

		public String getUser_id() {
			return user_id;
		}

		public String getNickname() {
			return nickname;
		}
	}
}
