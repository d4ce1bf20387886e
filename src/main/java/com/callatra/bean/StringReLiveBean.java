/*
 * Holds a named list of StringReLiveChildBean entries; there is no setter or constructor, so both
 * fields are only read here.
 */
package com.callatra.bean;

import java.util.List;

/**
 * 直播回放的一组（getVodList 的 data.xiyao / data.zhongyao 项）
 */
public class StringReLiveBean {

	private String name;
	private List<StringReLiveChildBean> data;

	public String getName() {
		return name;
	}

	public List<StringReLiveChildBean> getData() {
		return data;
	}
}
