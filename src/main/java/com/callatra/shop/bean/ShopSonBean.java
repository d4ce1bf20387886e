/*
 * Carries the summary of one goods item for list display. Price, member price, discount and sales
 * are all kept as ready-to-show strings rather than numbers. The JSONObject constructor copies
 * eight keys into the matching fields, and setters allow later changes. toString prints every
 * field, including from.
 */
package com.callatra.shop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopSonBean implements Serializable {
	private String goods_id;//商品id
	private String goods_name;//商品名字
	private String thumb_url;//图片地址
	/**
	 * This is kept as text even though it holds a number. Callers must parse it before doing any
	 * arithmetic, and an absent key gives an empty string, not 0.
	 */
	private String sale;//销量 数字类型
	private String price_range;//价格 带文字字符串
	private String price_discount_range;//会员优惠价格 带文字字符串
	private String discount_range;//折扣 带百分号百分比
	private String label_img_url;//标签 图片地址
	/**
	 * This defaults to "0" and is never read from JSON. It changes only through setFrom, so
	 * instances built by either constructor start with "0".
	 */
	private String from="0";
	public ShopSonBean(){
		super();
	}
	/**
	 * A null object leaves every field except from as null. Otherwise each missing key becomes an
	 * empty string through optString.
	 */
	public ShopSonBean(JSONObject jsonObejct) {
		super();
		if(jsonObejct!=null){
			goods_id=jsonObejct.optString("goods_id");
			goods_name=jsonObejct.optString("goods_name");
			thumb_url=jsonObejct.optString("thumb_url");
			sale=jsonObejct.optString("sale");
			price_range=jsonObejct.optString("price_range");
			price_discount_range=jsonObejct.optString("price_discount_range");
			discount_range=jsonObejct.optString("discount_range");
			label_img_url=jsonObejct.optString("label_img_url");
		}
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getSale() {
		return sale;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	public String getLabel_img_url() {
		return label_img_url;
	}
	public void setLabel_img_url(String label_img_url) {
		this.label_img_url = label_img_url;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public String getPrice_range() {
		return price_range;
	}
	public void setPrice_range(String price_range) {
		this.price_range = price_range;
	}
	public String getPrice_discount_range() {
		return price_discount_range;
	}
	public void setPrice_discount_range(String price_discount_range) {
		this.price_discount_range = price_discount_range;
	}


	public String getDiscount_range() {
		return discount_range;
	}

	public void setDiscount_range(String discount_range) {
		this.discount_range = discount_range;
	}
	/**
	 * Each value is wrapped in single quotes. A null field appears as 'null', which looks the same
	 * as a field holding the literal text null.
	 */
	@Override
	public String toString() {
		return "ShopSonBean{goods_id='" + goods_id + "', goods_name='"
				+ goods_name + "', thumb_url='" + thumb_url + "', sale='" + sale
				+ "', price_range='" + price_range + "', price_discount_range='"
				+ price_discount_range + "', discount_range='" + discount_range
				+ "', label_img_url='" + label_img_url + "', from='" + from + "'}";
	}

}
