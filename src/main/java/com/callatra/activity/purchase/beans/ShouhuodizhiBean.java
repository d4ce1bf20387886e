/*
 * Serializable, read-only holder of one shipping address, so a whole address can travel as an
 * Intent extra.
 */
package com.callatra.activity.purchase.beans;

import java.io.Serializable;

/**
 * A shipping address as TianjiashouhuodizhiActivity edits it (extra "ShouhuodizhiBean").
 */
public class ShouhuodizhiBean implements Serializable {
	/**
	 * All six fields are strings, so digit values such as the mobile number keep any leading
	 * zeros.
	 */
	private String addr_id;
	private String addr_name;
	private String addr_mobile;
	private String addr_province;
	private String addr_detail;
	private String addr_code;

	public String getAddr_id() {
		return addr_id;
	}

	public String getAddr_name() {
		return addr_name;
	}

	public String getAddr_mobile() {
		return addr_mobile;
	}

	public String getAddr_province() {
		return addr_province;
	}

	public String getAddr_detail() {
		return addr_detail;
	}

	public String getAddr_code() {
		return addr_code;
	}
}
