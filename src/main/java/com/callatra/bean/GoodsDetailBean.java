/*
 * Parses one goods item from a JSON object into fields, all at construction, and derives realPrice
 * from the discount. Scalar keys are read with optString or optInt, so a missing key gives an
 * empty string or 0. The array keys label_data, img, content_img_url and set_meal_array are kept
 * as compact JSON text through arrayText, for callers to parse later. Setters can later override
 * any field. The class is Serializable and holds only String and int fields.
 */
package com.callatra.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailBean implements Serializable {

	//适用所有科目
	private String is_all;
	//视频课程id
	private String goods_id;
	private String app_id;
	// 课程名称
	private String title;
	//服务类型
	private String service_type;
	private String is_show_type;
	//课程描述
	private String desc;
	//原价
	private String price;
	//优惠价
	private String price_discount;
	//折扣
	private String discount;
	//课程标签
	private String label_data;
	private String img;
	private String thumb_url;
	private String content_img_url;
	// 商品的数量
	private int count;
	// 是否显示商品数量
	private String is_count;
	//店铺没货的描述
	private String no_content;
	//是否显示购买人数
	private String sale;
	//购买的人数
	private String show_sale;
	//实际价格
	private String realPrice;
	//课程的类型
	private String type;
	//是否是单节课
	private String once;
	//当前课程所在的类别
	private String main;
	// 是否显示商品数量
	private String is_show_num;
	private String is_buy;
	//套餐数据
	private String set_meal_array;

	private String delivery_price_title;//发货说明的标题
	private String delivery_txt;//发货说明的描述
	private String is_delivery;//是否需要配送

	private String stime;//专柜的开始营业时间
	private String etime;//专柜的结束营业时间


	private String is_address;//是否需要地址

	/**
	 * A null jsonObject leaves every field at its default: null for strings and 0 for count. An
	 * exception thrown while parsing is caught, so fields set before it keep their values and the
	 * rest stay at their defaults.
	 */
	public GoodsDetailBean(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				// optString returns an empty string, not null, for a missing key, so each of these
				// fields is non-null once parsing reaches it.
				this.is_all = jsonObject.optString("is_all");
				this.goods_id = jsonObject.optString("goods_id");
				this.app_id = jsonObject.optString("app_id");
				this.title=jsonObject.optString("title");
				this.service_type=jsonObject.optString("service_type");
				this.is_show_type=jsonObject.optString("is_show_type");
				this.desc=jsonObject.optString("desc");
				this.price = jsonObject.optString("price");
				this.price_discount = jsonObject.optString("price_discount");
				this.discount = jsonObject.optString("discount");
				// optJSONArray returns null when the key is missing or not an array; the field
				// then stays null and parsing goes on.
				this.label_data = arrayText(jsonObject, "label_data");
				// Same rule: a missing "img" array leaves img null.
				this.img = arrayText(jsonObject, "img");
				this.thumb_url=jsonObject.optString("thumb_url");
				// Same rule: a missing "content_img_url" array leaves it null.
				this.content_img_url = arrayText(jsonObject, "content_img_url");
				// optInt gives 0 when count is missing or not a number.
				this.count=jsonObject.optInt("count");
				this.is_count=jsonObject.optString("is_count");
				this.no_content=jsonObject.optString("no_content");
				this.sale=jsonObject.optString("sale");
				this.show_sale=jsonObject.optString("show_sale");
				this.type=jsonObject.optString("type");
				this.once=jsonObject.optString("once");
				this.main=jsonObject.optString("main");
				this.is_show_num=jsonObject.optString("is_show_num");
				this.is_buy=jsonObject.optString("is_buy");
				// Same rule: a missing "set_meal_array" leaves it null.
				this.set_meal_array = arrayText(jsonObject, "set_meal_array");

				this.delivery_price_title=jsonObject.optString("delivery_price_title");
				this.delivery_txt=jsonObject.optString("delivery_txt");
				this.is_delivery=jsonObject.optString("is_delivery");
				this.stime=jsonObject.optString("stime");
				this.etime=jsonObject.optString("etime");

				this.is_address = jsonObject.optString("is_address");

				// discount cannot be null here, since optString gave at least an empty string. The
				// test compares text, so "10.0", "9" and "" all take price_discount. For example,
				// price "199" with discount "10" gives realPrice "199", while price_discount "159"
				// with discount "8" gives "159".
				if(discount.equals("10")){
					this.realPrice=this.price;
				}else{
					this.realPrice=this.price_discount;
				}
			}
		} catch (Exception e) {
			// The message goes to standard output, and construction still completes with whatever
			// fields were filled.
			System.out.println("GoodsDetailBean data excception");
		}

	}

	/**
	 * Turns the array back into one compact JSON string, so an array of two strings a and b is
	 * stored as ["a","b"] rather than as separate values.
	 */
	private static String arrayText(JSONObject jsonObject, String key) {
		JSONArray array = jsonObject.optJSONArray(key);
		return array == null ? null : array.toString();
	}

	public String getIs_all() {
		return is_all;
	}

	public void setIs_all(String is_all) {
		this.is_all = is_all;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getIs_show_type() {
		return is_show_type;
	}

	public void setIs_show_type(String is_show_type) {
		this.is_show_type = is_show_type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	/**
	 * Holds array text, not a list, so callers must parse it before use.
	 */
	public String getLabel_data() {
		return label_data;
	}

	public void setLabel_data(String label_data) {
		this.label_data = label_data;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getContent_img_url() {
		return content_img_url;
	}

	public void setContent_img_url(String content_img_url) {
		this.content_img_url = content_img_url;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getIs_count() {
		return is_count;
	}

	public void setIs_count(String is_count) {
		this.is_count = is_count;
	}

	public String getNo_content() {
		return no_content;
	}

	public void setNo_content(String no_content) {
		this.no_content = no_content;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getShow_sale() {
		return show_sale;
	}

	public void setShow_sale(String show_sale) {
		this.show_sale = show_sale;
	}

	/**
	 * Set once in the constructor. Later calls to setPrice, setPrice_discount or setDiscount do
	 * not change it.
	 */
	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOnce() {
		return once;
	}

	public void setOnce(String once) {
		this.once = once;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getIs_show_num() {
		return is_show_num;
	}

	public void setIs_show_num(String is_show_num) {
		this.is_show_num = is_show_num;
	}

	public String getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public String getSet_meal_array() {
		return set_meal_array;
	}

	public void setSet_meal_array(String set_meal_array) {
		this.set_meal_array = set_meal_array;
	}

	public String getDelivery_price_title() {
		return delivery_price_title;
	}

	public void setDelivery_price_title(String delivery_price_title) {
		this.delivery_price_title = delivery_price_title;
	}

	public String getDelivery_txt() {
		return delivery_txt;
	}

	public void setDelivery_txt(String delivery_txt) {
		this.delivery_txt = delivery_txt;
	}

	public String getIs_delivery() {
		return is_delivery;
	}

	public void setIs_delivery(String is_delivery) {
		this.is_delivery = is_delivery;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getIs_address() {
		return is_address;
	}

	public void setIs_address(String is_address) {
		this.is_address = is_address;
	}
}
