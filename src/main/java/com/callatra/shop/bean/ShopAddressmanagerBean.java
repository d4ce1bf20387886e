/*
 * Holds one delivery address for a user, with the place names at province, city and county level
 * each paired with a numeric ID. It can be filled field by field through setters, or all at once
 * from a JSONObject whose keys are the field names exactly as written. The getters return the
 * stored values unchanged. Because it is Serializable, the whole object can be passed between
 * components.
 */
package com.callatra.shop.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 收货地址管理; <br>
 */

public class ShopAddressmanagerBean implements Serializable{
	/**
	 * This is a boxed Long, so it is null after the no-argument constructor. When the object is
	 * built from JSON with no addr_id key, it is 0 rather than null, because optLong falls back to
	 * 0.
	 */
	private Long addr_id;// 地址ID
	/**
	 * The value is stored exactly as received. Nothing here limits it to 1 or 0, so any integer in
	 * the JSON passes through.
	 */
	private int is_default;	// 是否为默认 1默认 0非默认
	private int user_id;// 用户ID
	private String app_id;// 应用ID
	private String mobile;// 手机号码
	private String addr_name;// 地址说明
	private String addr_mobile;// 收货人手机号码
	private String addr_province;// 省份
	private Long province_id;// 省份ID
	private String addr_city;// 地级市
	private Long city_id;// 地级市ID
	private String addr_region;// 县、区
	private Long region_id;// 县、区ID
	private String addr_detail;// 详细地址
	private String addr_code;
	public ShopAddressmanagerBean() {
		super();
	}
	/**
	 * A null object leaves every field at its default: null for references and 0 for the int
	 * fields. Otherwise a missing key gives an empty string through optString or 0 through optLong
	 * and optInt, so after this branch no String field is null.
	 */
	public ShopAddressmanagerBean(JSONObject object) {
		super();
		if(object !=null){
			addr_id=object.optLong("addr_id");
			is_default=object.optInt("is_default");
			user_id=object.optInt("user_id");
			app_id=object.optString("app_id");
			mobile=object.optString("mobile");
			addr_name=object.optString("addr_name");
			addr_mobile=object.optString("addr_mobile");
			addr_province=object.optString("addr_province");
			// Each ID is read separately from its name. A payload can therefore carry a province,
			// city or region name without its ID, which gives 0, or an ID with no name, which
			// gives an empty string.
			province_id=object.optLong("province_id");
			addr_city=object.optString("addr_city");
			city_id=object.optLong("city_id");
			addr_region=object.optString("addr_region");
			region_id=object.optLong("region_id");
			addr_detail=object.optString("addr_detail");
			addr_code=object.optString("addr_code");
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
