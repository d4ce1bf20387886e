/*
 * Mutable row model whose public fields are read directly and written through setters; type
 * decides which fields apply, so a title row needs only text while an app row fills the tv, image,
 * rating, link and open fields.
 */
package com.callatra.bean;

/**
 * 发现页列表的一行：type 1 为分组标题（text），type 0 为应用（名称、星级、下载量、大小、简介、状态、图标、地址、是否可打开）
 */
public class Bean {
	public int type;
	public String text;
	public String tv1, tv2, tv3, tv4, tv5;
	public String imageurl;
	/**
	 * Kept as a string, so a rating view must parse it before use, and a null value needs handling
	 * there.
	 */
	public String ratingBar;
	public String disUrl;
	public String isOpen;

	public void setType(int type) {
		this.type = type;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTv1(String tv1) {
		this.tv1 = tv1;
	}

	public void setTv2(String tv2) {
		this.tv2 = tv2;
	}

	public void setTv3(String tv3) {
		this.tv3 = tv3;
	}

	public void setTv4(String tv4) {
		this.tv4 = tv4;
	}

	public void setTv5(String tv5) {
		this.tv5 = tv5;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setRatingBar(String ratingBar) {
		this.ratingBar = ratingBar;
	}

	public void setDisUrl(String disUrl) {
		this.disUrl = disUrl;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}
}
