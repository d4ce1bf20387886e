package com.callatra.activity.purchase.beans;

/**
 * One tag of TagCloudLinkView: the text it shows.
 */
public class Tag {
	private String text;

	public Tag(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
