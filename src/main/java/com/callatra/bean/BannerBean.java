/*
 * Holds one advertisement entry, with ad_id as a long, the rest as strings, and a separate link
 * field for each platform. img_url is the only field with a getter.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 考试资讯顶部的广告（Home/Index/getAd 的 data 项）
 */
public class BannerBean implements Serializable {
	private long ad_id;
	private String title;
	private String img_url;
	private String and_url;
	private String ios_url;

	public void setAd_id(long ad_id) {
		this.ad_id = ad_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setAnd_url(String and_url) {
		this.and_url = and_url;
	}

	public void setIos_url(String ios_url) {
		this.ios_url = ios_url;
	}
}
