/*
 * Message item whose title, content and ctime are read-only. is_show_content and content_arrow
 * hold display state that a list can flip through their setters.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 消息（Message/index/getMessageList 的 data 项，Gson）；is_show_content、content_arrow 记录展开状态
 */
public class MyMessageBean implements Serializable {
	private String title;
	private String content;
	private String ctime;
	/**
	 * Defaults to "0", so a message that was never expanded still has a non-null value to compare
	 * with equals. content_arrow likewise starts as false.
	 */
	private String is_show_content = "0";
	private boolean content_arrow;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getIs_show_content() {
		return is_show_content;
	}

	public void setIs_show_content(String is_show_content) {
		this.is_show_content = is_show_content;
	}

	public boolean isContent_arrow() {
		return content_arrow;
	}

	public void setContent_arrow(boolean content_arrow) {
		this.content_arrow = content_arrow;
	}
}
