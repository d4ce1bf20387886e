/*
 * Holds one shipping address record: its id, owner, default flag, contact name and phone, and
 * province, city and region, each as a name plus a numeric id, with a detail line and a code. An
 * instance is built either empty and filled through the setters, or from a JSONObject whose keys
 * match the field names one to one. The class is Serializable, so a record can be passed whole
 * between components.
 */
package com.callatra.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopAddressmanagerBean implements Serializable{

	 /**
	  * A boxed Long, so it stays null after the no-argument constructor or a null JSON. The JSON
	  * constructor always stores a value, and stores 0 when the key is absent.
	  */
	 private Long addr_id;
	 /**
	  * Kept as an int flag rather than a boolean, so any integer the JSON holds is stored
	  * unchanged; optInt gives 0 when the key is absent.
	  */
	 private int is_default;
	 private int user_id;
	 private String app_id;
	 private String mobile;
	 private String addr_name;
	 private String addr_mobile;
	 private String addr_province;
	 private Long province_id;
	 private String addr_city;
	 private Long city_id;
	 private String addr_region;
	 private Long region_id;
	 private String addr_detail;
	 private String addr_code;
	 public ShopAddressmanagerBean() {
	 }
	 
	 
	/**
	 * Reads each field by a key of the same name. A null argument leaves every field at its Java
	 * default. For a non-null JSON, missing string keys become empty strings rather than null and
	 * missing numeric keys become 0, so no getter returns null afterwards.
	 */
	public ShopAddressmanagerBean(JSONObject json) {
		 
		if (json!=null) {
			this.addr_id = json.optLong("addr_id");
			this.is_default = json.optInt("is_default");
			this.user_id = json.optInt("user_id");
			this.app_id = json.optString("app_id");
			this.mobile = json.optString("mobile");
			this.addr_name = json.optString("addr_name");
			this.addr_mobile = json.optString("addr_mobile");
			this.addr_province = json.optString("addr_province");
			this.province_id = json.optLong("province_id");
			this.addr_city = json.optString("addr_city");
			this.city_id = json.optLong("city_id");
			this.addr_region = json.optString("addr_region");
			this.region_id = json.optLong("region_id");
			this.addr_detail = json.optString("addr_detail");
			this.addr_code = json.optString("addr_code");
		}
		 
	}
	 
	 
	public Long getAddr_id() {
		return addr_id;
	}
	public void setAddr_id(Long addr_id) {
		this.addr_id = addr_id;
	}
	public int getIs_default() {
		return is_default;
	}
	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getApp_id() {
		return app_id;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddr_name() {
		return addr_name;
	}
	public void setAddr_name(String addr_name) {
		this.addr_name = addr_name;
	}
	public String getAddr_mobile() {
		return addr_mobile;
	}
	public void setAddr_mobile(String addr_mobile) {
		this.addr_mobile = addr_mobile;
	}
	public String getAddr_province() {
		return addr_province;
	}
	public void setAddr_province(String addr_province) {
		this.addr_province = addr_province;
	}
	public Long getProvince_id() {
		return province_id;
	}
	public void setProvince_id(Long province_id) {
		this.province_id = province_id;
	}
	public String getAddr_city() {
		return addr_city;
	}
	public void setAddr_city(String addr_city) {
		this.addr_city = addr_city;
	}
	public Long getCity_id() {
		return city_id;
	}
	public void setCity_id(Long city_id) {
		this.city_id = city_id;
	}
	public String getAddr_region() {
		return addr_region;
	}
	public void setAddr_region(String addr_region) {
		this.addr_region = addr_region;
	}
	public Long getRegion_id() {
		return region_id;
	}
	public void setRegion_id(Long region_id) {
		this.region_id = region_id;
	}
	public String getAddr_detail() {
		return addr_detail;
	}
	public void setAddr_detail(String addr_detail) {
		this.addr_detail = addr_detail;
	}
	public String getAddr_code() {
		return addr_code;
	}
	public void setAddr_code(String addr_code) {
		this.addr_code = addr_code;
	}

	
	 
	 
	 
	 
}
