/*
 * Holds one shop listing entry (id, title, image link, prices, sales count, category and
 * discount), built either from a server JSONObject or from explicit values. Prices stay as the
 * text the JSON holds, so formatting and arithmetic are left to the caller.
 */
package com.callatra.bean;

import org.json.JSONObject;

/**
 * 精刷商城简介类
 * 
 *
 */
public class ShopListBean {

	private long goods_id;
	private String title;
	private String  imgeUrl;
	private String price;
	private String price_discount;
	private String app_id;
	private int sale;
	private String category_name;
	/**
	 * Filled by optDouble, which yields NaN rather than 0 when the key is missing. For an absent
	 * discount, a check such as discount > 0 is therefore false, and so is discount == 0.
	 */
	private double discount;

	/**
	 * A null json leaves goods_id and sale at 0, discount at 0.0 and the strings null.
	 */
	public ShopListBean(JSONObject json) {
		if (json!=null) {
			this.goods_id = json.optLong("goods_id");
			this.title = json.optString("title");
			// The JSON key is img_url, while the field and its accessors use imgeUrl. Renaming one
			// side without the other makes this field silently become an empty string.
			this.imgeUrl = json.optString("img_url");
			this.price = json.optString("price");
			this.price_discount = json.optString("price_discount");
			this.app_id = json.optString("app_id");
			this.sale = json.optInt("sale");
			this.category_name = json.optString("category_name");
			this.discount = json.optDouble("discount");
		}
	}

	/**
	 * Arguments must follow these nine parameters exactly. Several adjacent ones are Strings, so a
	 * call that swaps title and price still compiles.
	 */
	public ShopListBean(long goods_id, String title, String imgeUrl,
			String price, String price_discount, String app_id, int sale,String category_name,double discount) {
		this.goods_id = goods_id;
		this.title = title;
		this.imgeUrl = imgeUrl;
		this.price = price;
		this.price_discount = price_discount;
		this.app_id = app_id;
		this.sale = sale;
		this.category_name = category_name;
		this.discount = discount;
	}

	public long getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(long goods_id) {
		this.goods_id = goods_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgeUrl() {
		return imgeUrl;
	}

	public void setImgeUrl(String imgeUrl) {
		this.imgeUrl = imgeUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_discount() {
		return price_discount;
	}

	public void setPrice_discount(String price_discount) {
		this.price_discount = price_discount;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getSale() {
		return sale;
	}

	public void setSale(int sale) {
		this.sale = sale;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	

}
