package com.callatra.widget;

/**
 * The tag FlowLayout keeps on each option view: its id, the text shown when a greyed option is
 * tapped, and its state.
 */
public class FlowLayoutBean {
	private int id;
	private String content;
	private FlowLayoutStatus status = FlowLayoutStatus.NO_SELECTOR;

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public FlowLayoutStatus getStatus() {
		return status;
	}

	public void setStatus(FlowLayoutStatus status) {
		this.status = status;
	}
}
