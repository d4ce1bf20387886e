/*
 * Holds the content of a share-to-unlock dialog. Every field is a string with a plain getter and
 * setter. Nothing is checked or converted, so a field that was never set stays null. The type,
 * info_id and share_type codes are stored exactly as they are given. Each caller must set the
 * fields the dialog reads before showing it.
 */
package com.callatra.bean;

/**
 * 分享解锁弹窗的数据：type 解锁类型（0 题库科目，1 模考），info_id 解锁对象的 id，share_type 分享方式
 */
public class VideoShareBean {
	private String type;
	private String info_id;
	private String share_title;
	private String share_button;
	private String share_type;
	private String title;
	private String content;
	private String share_url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInfo_id() {
		return info_id;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_button() {
		return share_button;
	}

	public void setShare_button(String share_button) {
		this.share_button = share_button;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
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

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
