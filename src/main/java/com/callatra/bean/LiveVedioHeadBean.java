/*
 * Public-field holder for one live-page carousel slide. Every value, including id, is a String.
 */
package com.callatra.bean;

/**
 * 直播页轮播图（IM/getSliderShow 的 data 项）
 */
public class LiveVedioHeadBean {

	public String bf_img_url;
	public String bg_img_url;
	public String created;
	public String description;
	public String id;
	public String img_url;
	public String name;
	public String related_id;
	public String type;
}
