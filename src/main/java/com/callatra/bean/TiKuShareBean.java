/*
 * Holds the share text and the unlock-dialog text for one subject. It has getters only, and every
 * field is a string. That includes the unlock flag and the share type, so code that uses them must
 * compare them as text, not as numbers.
 */
package com.callatra.bean;

/**
 * 需要分享解锁的科目（unlock_list 的 list_chapter 项）
 */
public class TiKuShareBean {
	private String id;// 科目 id（chapter_parent_id）
	private String is_unlock;// "1" 已解锁
	private String type;// 分享方式，"5" 为公众号图片
	private String share_title;
	private String share_content;
	private String share_url;
	private String alert_title;// 弹窗标题
	private String alert_content;// 弹窗按钮文字

	public String getId() {
		return id;
	}

	public String getIs_unlock() {
		return is_unlock;
	}

	public String getType() {
		return type;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getAlert_title() {
		return alert_title;
	}

	public String getAlert_content() {
		return alert_content;
	}
}
