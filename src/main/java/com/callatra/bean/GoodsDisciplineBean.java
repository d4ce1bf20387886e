/*
 * Parses one discipline entry from a JSON object, keeping the string prices, a numeric realPrice
 * chosen by the discount, and the source object in json. JSONObject is not Serializable, so json
 * is transient, and writeObject and readObject carry it as its JSON text. A round trip through
 * Java serialization then restores both the plain fields and json.
 */
package com.callatra.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程类别
 * 
 */

public class GoodsDisciplineBean implements Serializable {

	//视频分类的名称
	private String cname;
	//视频分类的id
	private String cid;
	//科目的原价
	private String price;
	//科目的折扣价
	private String price_discount;
	//折扣
	private String discount;
	//实际价格
	private double realPrice;
	//原始数据
	private transient JSONObject json;

	private String is_address;

	private String is_delivery;

	private int is_count;//是否显示服务数量

	private int count;//服务数量

	private String no_content;//无货的描述

	private int is_show_num;//是否显示购买人数

	/**
	 * Null input leaves all fields at their defaults. Any exception is caught and ignored, so
	 * fields assigned before it keep their values.
	 */
	public GoodsDisciplineBean(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				this.json = jsonObject;
				this.cid = jsonObject.optString("cid");
				this.cname = jsonObject.optString("cname");
				this.price = jsonObject.optString("price");
				this.price_discount = jsonObject.optString("price_discount");
				this.discount = jsonObject.optString("discount");

				this.is_address = jsonObject.optString("is_address");
				// This reads through json, which was assigned from jsonObject above. Moving it
				// before that assignment would find json null, throw, and end parsing in the
				// catch.
				this.is_delivery = json.optString("is_delivery");
				this.is_count = jsonObject.optInt("is_count");
				this.count = jsonObject.optInt("count");
                this.no_content = jsonObject.optString("no_content");
				this.is_show_num = jsonObject.optInt("is_show_num");

				// The discount is compared as text: "10" parses price and any other value parses
				// price_discount. If the chosen string is empty or not a number, for example
				// price_discount "" with discount "8", Double.valueOf throws and realPrice stays
				// 0.0.
				if (discount.equals("10")) {
					this.realPrice = Double.valueOf(price);
				} else {
					this.realPrice = Double.valueOf(price_discount);
				}

			}
		} catch (Exception e) {

		}

	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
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

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public double getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(double realPrice) {
		this.realPrice = realPrice;
	}

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

    public String getIs_address() {
        return is_address;
    }

    public void setIs_address(String is_address) {
        this.is_address = is_address;
    }

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }

    public int getIs_count() {
        return is_count;
    }

    public void setIs_count(int is_count) {
        this.is_count = is_count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNo_content() {
        return no_content;
    }

    public void setNo_content(String no_content) {
        this.no_content = no_content;
    }

    public int getIs_show_num() {
        return is_show_num;
    }

    public void setIs_show_num(int is_show_num) {
        this.is_show_num = is_show_num;
    }

    /**
     * Writes the default fields first and then json as a String or null; readObject must read them
     * back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(json == null ? null : json.toString());
    }

    /**
     * A null string leaves json null. Text that no longer parses becomes an IOException carrying
     * the parser's message.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String s = (String) in.readObject();
        if (s != null) {
            try {
                json = new JSONObject(s);
            } catch (JSONException e) {
                throw new IOException(e.getMessage());
            }
        }
    }
}
