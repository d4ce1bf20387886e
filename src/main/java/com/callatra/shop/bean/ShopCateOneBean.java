/*
 * Read-only holder for one option: nine string fields with getters but no setters or constructor,
 * so values can only be set by reflection, as a JSON mapper does.
 */
package com.callatra.shop.bean;

/**
 * One option of a single-level goods as SelectGoodsOnePopupWindow lists it.
 */
public class ShopCateOneBean {
	/**
	 * All values stay strings as sent, including prices and flags.
	 */
	private String cid;
	private String cname;
	private String price;
	private String price_discount;
	private String discount;
	private String is_show_num;
	private String is_delivery;
	private String is_address;
	private String count;

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public String getPrice() {
		return price;
	}

	public String getPrice_discount() {
		return price_discount;
	}

	public String getDiscount() {
		return discount;
	}

	public String getIs_show_num() {
		return is_show_num;
	}

	public String getIs_delivery() {
		return is_delivery;
	}

	public String getIs_address() {
		return is_address;
	}

	public String getCount() {
		return count;
	}
}
