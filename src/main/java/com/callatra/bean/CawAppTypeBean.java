/*
 * Serializable pair of a question bank's name and its id, both plain strings that can be set after
 * creation.
 */
package com.callatra.bean;

import java.io.Serializable;

/**
 * 题库（药学 Xiyao / 中药学 Zhongyao）
 */
public class CawAppTypeBean implements Serializable {
	private String apptype;
	private String apptypeId;

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public String getApptypeId() {
		return apptypeId;
	}

	public void setApptypeId(String apptypeId) {
		this.apptypeId = apptypeId;
	}
}
