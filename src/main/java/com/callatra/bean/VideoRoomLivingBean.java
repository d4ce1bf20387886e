/*
 * Holds one live video room entry, all as Strings: id and title, several stream and media links, a
 * price, three image links, category and chapter ids, and on-air, booked and bought flags. Fields
 * are public and mirrored by getters and setters. The only way to build one is the
 * sixteen-argument constructor.
 */
package com.callatra.bean;

public class VideoRoomLivingBean {

	public String id;
	public String title;
	/**
	 * A broadcast link and three pull links are stored side by side. The class neither picks one
	 * nor checks that any is present, so choosing which to use is left to the caller.
	 */
	public String broadcast_url;
	public String hls_pull_url;
	public String http_pull_url;
	public String rtmp_pull_url;
	public String media_url;
	/**
	 * The price is text, so any comparison or arithmetic needs parsing first.
	 */
	public String price;
	public String img_url;
	public String bf_img_url;
	public String bg_img_url;
	public String cate_id;
	public String chapter_id;
	/**
	 * Status flags are strings, and a null from the constructor stays null. Compare with the
	 * expected literal on the left so a null flag does not throw.
	 */
	public String is_on_air;
	public String is_book;
	public String is_buy;
	/**
	 * Every parameter is a String, so calls must follow this exact order. Swapping hls_pull_url
	 * and http_pull_url, for example, compiles and stores each link in the other's field.
	 */
	public VideoRoomLivingBean(String id, String title, String broadcast_url,
			String hls_pull_url, String http_pull_url, String rtmp_pull_url,
			String media_url, String price, String img_url, String bf_img_url,
			String bg_img_url, String cate_id, String chapter_id,
			String is_on_air, String is_book, String is_buy) {
		this.id = id;
		this.title = title;
		this.broadcast_url = broadcast_url;
		this.hls_pull_url = hls_pull_url;
		this.http_pull_url = http_pull_url;
		this.rtmp_pull_url = rtmp_pull_url;
		this.media_url = media_url;
		this.price = price;
		this.img_url = img_url;
		this.bf_img_url = bf_img_url;
		this.bg_img_url = bg_img_url;
		this.cate_id = cate_id;
		this.chapter_id = chapter_id;
		this.is_on_air = is_on_air;
		this.is_book = is_book;
		this.is_buy = is_buy;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBroadcast_url() {
		return broadcast_url;
	}
	public void setBroadcast_url(String broadcast_url) {
		this.broadcast_url = broadcast_url;
	}
	public String getHls_pull_url() {
		return hls_pull_url;
	}
	public void setHls_pull_url(String hls_pull_url) {
		this.hls_pull_url = hls_pull_url;
	}
	public String getHttp_pull_url() {
		return http_pull_url;
	}
	public void setHttp_pull_url(String http_pull_url) {
		this.http_pull_url = http_pull_url;
	}
	public String getRtmp_pull_url() {
		return rtmp_pull_url;
	}
	public void setRtmp_pull_url(String rtmp_pull_url) {
		this.rtmp_pull_url = rtmp_pull_url;
	}
	public String getMedia_url() {
		return media_url;
	}
	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getBf_img_url() {
		return bf_img_url;
	}
	public void setBf_img_url(String bf_img_url) {
		this.bf_img_url = bf_img_url;
	}
	public String getBg_img_url() {
		return bg_img_url;
	}
	public void setBg_img_url(String bg_img_url) {
		this.bg_img_url = bg_img_url;
	}
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getChapter_id() {
		return chapter_id;
	}
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}
	public String getIs_on_air() {
		return is_on_air;
	}
	public void setIs_on_air(String is_on_air) {
		this.is_on_air = is_on_air;
	}
	public String getIs_book() {
		return is_book;
	}
	public void setIs_book(String is_book) {
		this.is_book = is_book;
	}
	public String getIs_buy() {
		return is_buy;
	}
	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}
	
	
}
