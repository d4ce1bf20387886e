/*
 * Holds one purchased item of an order as read from a JSON object: ids, name and description,
 * quantity, amounts, times, review and delivery state, and a link to view. The constructor copies
 * each key with the opt accessors, which return defaults for missing keys instead of throwing, and
 * the rest of the class is getters and setters. Numeric keys land in long, int or double fields,
 * while the amount and times stay text.
 */
package com.callatra.shop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GouMaiXiangQingBean implements Serializable {

	private String orderid;
	private	long goods_id;
	private	String goods_name;
	private String goods_desc;
	private int goods_quantity;
	private String order_amount;
	private String utime_str;
	private String img_url;
	private double fee;
	private	int is_evaluate;
	private	int send_status;
	private String view_title;
    private String view_url;
    private String view_type;
	private	String evaluate_str;
    private String valid_time;
    private String delivery_code;


	/**
	 * With null json every field keeps the Java default: null for strings and 0 for numbers.
	 */
	public GouMaiXiangQingBean(JSONObject json) {
		if (json != null) {
			// orderid stays text even when the JSON holds a number, because optString converts it.
			orderid = json.optString("orderid");
			// optLong and optInt give 0 when the key is missing or not numeric, so a stored 0
			// cannot be told apart from an absent value.
			goods_id = json.optLong("goods_id");
			goods_quantity=json.optInt("goods_quantity");
			goods_name=json.optString("goods_name");
			goods_desc=json.optString("goods_desc");
			utime_str=json.optString("utime_str");
			img_url=json.optString("img_url");
			order_amount=json.optString("order_amount");
			// optDouble gives NaN, not 0, for a missing or non-numeric fee, so every comparison
			// with fee is false in that case.
			fee=json.optDouble("fee");
			is_evaluate=json.optInt("is_evaluate");
			send_status=json.optInt("send_status");
            view_title=json.optString("view_title");
            view_url=json.optString("view_url");
            view_type=json.optString("view_type");
			evaluate_str=json.optString("evaluate_str");
			valid_time=json.optString("valid_time");
			delivery_code=json.optString("delivery_code");

		}
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public long getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(long goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public int getGoods_quantity() {
		return goods_quantity;
	}

	public void setGoods_quantity(int goods_quantity) {
		this.goods_quantity = goods_quantity;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getUtime_str() {
		return utime_str;
	}

	public void setUtime_str(String utime_str) {
		this.utime_str = utime_str;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * May return NaN, as set in the constructor; check Double.isNaN before formatting or summing.
	 */
	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public int getIs_evaluate() {
		return is_evaluate;
	}

	public void setIs_evaluate(int is_evaluate) {
		this.is_evaluate = is_evaluate;
	}

	public int getSend_status() {
		return send_status;
	}

	public void setSend_status(int send_status) {
		this.send_status = send_status;
	}

	public String getDelivery_code() {
		return delivery_code;
	}

	public void setDelivery_code(String delivery_code) {
		this.delivery_code = delivery_code;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getView_title() {
		return view_title;
	}

	public void setView_title(String view_title) {
		this.view_title = view_title;
	}

	public String getView_url() {
		return view_url;
	}

	public void setView_url(String view_url) {
		this.view_url = view_url;
	}

	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getEvaluate_str() {
		return evaluate_str;
	}

	public void setEvaluate_str(String evaluate_str) {
		this.evaluate_str = evaluate_str;
	}
}
