/*
 * Parses one purchasable option of a product from JSON: its id, name, prices and quantity limits.
 * It also derives the numeric price to charge. It keeps the source JSONObject too; that type is
 * not serializable, so the field is transient and the custom writeObject and readObject pair
 * carries it as text. realPrice is derived only in the constructor, and the other setters leave it
 * unchanged.
 */
package com.callatra.shop.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDisciplineBean implements Serializable {
    /**
     * Carried across serialization in its string form; null when the bean was built from null
     * json.
     */
    private transient JSONObject json;
    private String property_id;
    private String property_name;
    private String price;
    private String price_discount;
    private String discount;
    private String is_address;
    private String is_delivery_price;
    private int is_count;//该商品是否允许添加数量
    private int count;//最多添加多少数量 0不限制
    private String count_alert;
    private String is_all;//0按照以下显示  1全部显示改为点击查看规格
	private double realPrice;


	public GoodsDisciplineBean(JSONObject json) {
		if (json != null) {
			try {
				this.json = json;
				property_id = this.json.optString("property_id");
				property_name = this.json.optString("property_name");
				price = this.json.optString("price");
				price_discount = this.json.optString("price_discount");
				discount = this.json.optString("discount");
				is_address = this.json.optString("is_address");
                is_delivery_price=json.optString("is_delivery_price");
                // optInt yields 0 for a missing or non-numeric value, so an absent count reads as
                // 0.
                is_count=this.json.optInt("is_count");
				count=this.json.optInt("count");
				count_alert=this.json.optString("count_alert");
				is_all=this.json.optString("is_all");
                // Chooses the price with the same discount rule as GoodsDetailBean but parses it
                // to double. An empty or non-numeric price makes Double.valueOf throw; that is
                // caught, and realPrice stays 0.0. For example, discount "9" with price_discount
                // "45.5" gives 45.5.
                if(discount.equals("10")||discount.equals("0")||discount.equals("")){
					realPrice= Double.valueOf(price);
				}else{
					realPrice= Double.valueOf(price_discount);
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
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

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public String getProperty_name() {
		return property_name;
	}

	public void setProperty_name(String property_name) {
		this.property_name = property_name;
	}

	public String getIs_delivery_price() {
		return is_delivery_price;
	}

	public void setIs_delivery_price(String is_delivery_price) {
		this.is_delivery_price = is_delivery_price;
	}

	public String getCount_alert() {
		return count_alert;
	}

	public void setCount_alert(String count_alert) {
		this.count_alert = count_alert;
	}

	public String getIs_all() {
		return is_all;
	}

	public void setIs_all(String is_all) {
		this.is_all = is_all;
	}

	/**
	 * Writes the default fields first, then the JSON text or null; readObject must read them in
	 * this same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(json == null ? null : json.toString());
	}

	/**
	 * Stored text that no longer parses is rethrown as IOException, so a failed restore shows up
	 * as a stream error.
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
