/*
 * Groups undergraduate schools under a province title. It is read-only, and getSchool returns the
 * stored list itself.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本科院校的省份（User/Data/data 的 province 项），school 为该省的院校
 */
public class MessProvinceBean implements Serializable {
	private String title;
	private ArrayList<MessSchoolBean> school;

	public String getTitle() {
		return title;
	}

	public ArrayList<MessSchoolBean> getSchool() {
		return school;
	}
}
