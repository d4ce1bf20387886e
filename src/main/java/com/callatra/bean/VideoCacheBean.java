/*
 * Describes one cached video entry: its media id, the parent and own chapter ids and names, the
 * media link, and download progress and state, with all state kept as strings. There is no
 * no-argument constructor, so each instance must be built with all twelve values at once and then
 * updated through the setters.
 */
package com.callatra.bean;

public class VideoCacheBean {

	/**
	 * The only non-String field: a boxed Long that stays null if the caller passes null.
	 */
	private Long media_id;
	private String parent_chapter_id;
	private String chapter_id;
	private String parent_chapter_name;
	private String chapter_name;
	private String media_url;
	private String s_num;
	/**
	 * Progress, done, selected, download state and speed are all strings, so any numeric or yes/no
	 * reading must parse them first. A null passed to the constructor stays null.
	 */
	private String current_progress;
	private String is_done;
	private String is_selected;
	private String download_state;
	private String download_speed;

	/**
	 * After media_id come eleven Strings in a row, so call sites must keep this exact order.
	 * Swapping chapter_id and chapter_name, for example, compiles without error.
	 */
	public VideoCacheBean(Long media_id, String parent_chapter_id,
			String chapter_id, String parent_chapter_name, String chapter_name,
			String media_url, String s_num, String current_progress,
			String is_done, String is_selected, String download_state,
			String download_speed) {
		this.media_id = media_id;
		this.parent_chapter_id = parent_chapter_id;
		this.chapter_id = chapter_id;
		this.parent_chapter_name = parent_chapter_name;
		this.chapter_name = chapter_name;
		this.media_url = media_url;
		this.s_num = s_num;
		this.current_progress = current_progress;
		this.is_done = is_done;
		this.is_selected = is_selected;
		this.download_state = download_state;
		this.download_speed = download_speed;
	}

	public Long getMedia_id() {
		return media_id;
	}

	public void setMedia_id(Long media_id) {
		this.media_id = media_id;
	}

	public String getParent_chapter_id() {
		return parent_chapter_id;
	}

	public void setParent_chapter_id(String parent_chapter_id) {
		this.parent_chapter_id = parent_chapter_id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getParent_chapter_name() {
		return parent_chapter_name;
	}

	public void setParent_chapter_name(String parent_chapter_name) {
		this.parent_chapter_name = parent_chapter_name;
	}

	public String getChapter_name() {
		return chapter_name;
	}

	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}

	public String getMedia_url() {
		return media_url;
	}

	public void setMedia_url(String media_url) {
		this.media_url = media_url;
	}

	public String getS_num() {
		return s_num;
	}

	public void setS_num(String s_num) {
		this.s_num = s_num;
	}

	public String getCurrent_progress() {
		return current_progress;
	}

	public void setCurrent_progress(String current_progress) {
		this.current_progress = current_progress;
	}

	public String getIs_done() {
		return is_done;
	}

	public void setIs_done(String is_done) {
		this.is_done = is_done;
	}

	public String getIs_selected() {
		return is_selected;
	}

	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}

	

	public String getDownload_state() {
		return download_state;
	}

	public void setDownload_state(String download_state) {
		this.download_state = download_state;
	}

	public String getDownload_speed() {
		return download_speed;
	}

	public void setDownload_speed(String download_speed) {
		this.download_speed = download_speed;
	}

}
