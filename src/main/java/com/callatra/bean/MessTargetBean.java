/*
 * Groups graduate-entrance schools under a province title. It is read-only, and getSchool returns
 * the stored list itself.
 */
package com.callatra.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考研院校的省份（User/Data/data 的 target 项），school 为该省的院校
 */
public class MessTargetBean implements Serializable {
	private String title;
	private ArrayList<MessTargetScoolBean> school;

	public String getTitle() {
		return title;
	}

	public ArrayList<MessTargetScoolBean> getSchool() {
		return school;
	}
}
