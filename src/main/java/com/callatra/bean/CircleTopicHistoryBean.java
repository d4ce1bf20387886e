/*
 * Mutable holder for one topic's twenty fields, every one a String, stored in the
 * CIRCLE_TOPIC_HISTORY_BEAN table. CircleTopicHistoryBeanDao creates instances through the
 * twenty-argument constructor when it reads rows, and it reads values back through the getters
 * when it binds statements. Because of this, the constructor's parameter order is tied to that
 * DAO's column order.
 */
package com.callatra.bean;

/**
 * A topic the user read; updated is the reading time in ms. Rows are found by bbs_cate_id and id.
 */
public class CircleTopicHistoryBean {

	/**
	 * id is an ordinary TEXT column, not a database key; the DAO for this class tracks no key.
	 */
	private String id;
	private String bbs_cate_id;
	private String topic_label_id;
	private String user_id;
	private String title;
	private String content;
	private String sort_pos;
	private String is_stick;
	private String is_elite;
	private String is_img_topic;
	private String view_num;
	private String vote_num;
	private String reply_num;
	private String type;
	private String created;
	private String updated;
	private String nickname;
	private String head_img;
	private String is_praise;
	private String praise_num;

	/**
	 * Each parameter is assigned to the field of the same name. The DAO's readEntity passes cursor
	 * columns offset+0 to offset+19 in exactly this order, so reordering parameters here would
	 * silently swap values between fields when rows are loaded.
	 */
	public CircleTopicHistoryBean(String id, String bbs_cate_id, String topic_label_id, String user_id, String title, String content, String sort_pos, String is_stick, String is_elite, String is_img_topic, String view_num, String vote_num, String reply_num, String type, String created, String updated, String nickname, String head_img, String is_praise, String praise_num) {
		this.id = id;
		this.bbs_cate_id = bbs_cate_id;
		this.topic_label_id = topic_label_id;
		this.user_id = user_id;
		this.title = title;
		this.content = content;
		this.sort_pos = sort_pos;
		this.is_stick = is_stick;
		this.is_elite = is_elite;
		this.is_img_topic = is_img_topic;
		this.view_num = view_num;
		this.vote_num = vote_num;
		this.reply_num = reply_num;
		this.type = type;
		this.created = created;
		this.updated = updated;
		this.nickname = nickname;
		this.head_img = head_img;
		this.is_praise = is_praise;
		this.praise_num = praise_num;
	}

	/**
	 * Getters and setters do no checking or conversion. A null stored through a setter is left
	 * unbound by the DAO and ends up as SQL NULL.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBbs_cate_id() {
		return bbs_cate_id;
	}

	public void setBbs_cate_id(String bbs_cate_id) {
		this.bbs_cate_id = bbs_cate_id;
	}

	public String getTopic_label_id() {
		return topic_label_id;
	}

	public void setTopic_label_id(String topic_label_id) {
		this.topic_label_id = topic_label_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSort_pos() {
		return sort_pos;
	}

	public void setSort_pos(String sort_pos) {
		this.sort_pos = sort_pos;
	}

	public String getIs_stick() {
		return is_stick;
	}

	public void setIs_stick(String is_stick) {
		this.is_stick = is_stick;
	}

	public String getIs_elite() {
		return is_elite;
	}

	public void setIs_elite(String is_elite) {
		this.is_elite = is_elite;
	}

	public String getIs_img_topic() {
		return is_img_topic;
	}

	public void setIs_img_topic(String is_img_topic) {
		this.is_img_topic = is_img_topic;
	}

	public String getView_num() {
		return view_num;
	}

	public void setView_num(String view_num) {
		this.view_num = view_num;
	}

	public String getVote_num() {
		return vote_num;
	}

	public void setVote_num(String vote_num) {
		this.vote_num = vote_num;
	}

	public String getReply_num() {
		return reply_num;
	}

	public void setReply_num(String reply_num) {
		this.reply_num = reply_num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}
}
