/*
 * Holds a name, a service_id and a vod_high_url, all strings, exposed only through getters.
 */
package com.callatra.bean;

/**
 * 一段直播回放
 */
public class StringReLiveChildBean {

	private String name;
	private String service_id;
	private String vod_high_url;

	public String getName() {
		return name;
	}

	public String getService_id() {
		return service_id;
	}

	public String getVod_high_url() {
		return vod_high_url;
	}
}
