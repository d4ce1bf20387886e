/*
 * Holds one discipline's id, name, list price, discounted price and discount, read from a JSON
 * object or rebuilt from a Parcel. getSlectPricce picks which of the two prices applies and
 * returns it as a double.
 */
package com.callatra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One discipline of the old set-meal picker: a child of ShopTheSubjectLableBean (old schema
 * {cid,cname,price,price_discount,discount}). The selected price is the discounted one unless the
 * discount is empty, "0" or "10".
 */
public class ShopTheDisciplineLableBean implements Parcelable {

	private String cid;
	private String cname;
	private String price;
	private String price_discount;
	private String discount;

	/**
	 * optString gives an empty string for a missing key, so absent fields become "". A null json
	 * leaves all five fields null, and createFromParcel relies on this before filling them.
	 */
	public ShopTheDisciplineLableBean(JSONObject json) {
		if (json != null) {
			cid = json.optString("cid");
			cname = json.optString("cname");
			price = json.optString("price");
			price_discount = json.optString("price_discount");
			discount = json.optString("discount");
		}
	}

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

	/**
	 * Example: price "120", price_discount "96" and discount "8" give 96.0, while discount "10"
	 * gives 120.0. An empty or null chosen price gives 0, and any other non-numeric text makes
	 * parseDouble throw NumberFormatException.
	 */
	public double getSlectPricce() {
		boolean full = discount == null || discount.equals("") || discount.equals("0") || discount.equals("10");
		String p = full ? price : price_discount;
		return p == null || p.equals("") ? 0 : Double.parseDouble(p);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel: cid, cname, price,
		// price_discount, discount.
		dest.writeString(cid);
		dest.writeString(cname);
		dest.writeString(price);
		dest.writeString(price_discount);
		dest.writeString(discount);
	}

	public static final Creator<ShopTheDisciplineLableBean> CREATOR = new Creator<ShopTheDisciplineLableBean>() {
		@Override
		public ShopTheDisciplineLableBean createFromParcel(Parcel source) {
			ShopTheDisciplineLableBean bean = new ShopTheDisciplineLableBean(null);
			bean.cid = source.readString();
			bean.cname = source.readString();
			bean.price = source.readString();
			bean.price_discount = source.readString();
			bean.discount = source.readString();
			return bean;
		}

		@Override
		public ShopTheDisciplineLableBean[] newArray(int size) {
			return new ShopTheDisciplineLableBean[size];
		}
	};
}
