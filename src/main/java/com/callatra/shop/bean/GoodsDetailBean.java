/*
 * Turns one product-detail JSON object into flat string fields and picks the price to display. The
 * constructor copies plain values with optString and stores arrays as their JSON text through
 * arrayText. It then sets realPrice from the discount field, and after that the class is only
 * getters and setters. Every field is a String, so the bean stays Serializable and callers parse
 * arrays or numbers themselves. A null json leaves every field at its declared default.
 */
package com.callatra.shop.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailBean implements Serializable {
	private String goods_id;//商品id
	private String goods_name;//商品名称
	private String service_type;//商品类型
	private String type;//商品类型
	private String price_range;//价格
	private String price_discount_range;//折后价格
	private String discount_range;//折扣
	private String thumb_url;//商品图片
	private String goods_info_id;//商品对应分类id
	private String cate_label_str;//分类
	private String label_set;//标签
	private String img;//图片
	private String video;//课程介绍视频地址
	/**
	 * Starts as the empty string, so if the key is missing or not an array getGrounp_rule returns
	 * "" rather than null.
	 */
	private String grounp_rule = "";//课程详情
	private String content_img_url;//内容图片地址
	private String sale;//已售数量
	private String comment_count;//评论
	private String grounp_rule_str = "";//配置新增通知部分内容
	private String valid_time = "";
	private String valid_date = "";
	/**
	 * The "0" default survives only when json is null or parsing stops before this key is read; in
	 * a parsed object a missing key gives "" from optString.
	 */
	private String is_date_add = "0";//课程使用期限是否动态判断
	/**
	 * Not read from JSON: the constructor sets it to either price_range or price_discount_range,
	 * depending on discount_range.
	 */
	private String realPrice;
	private String is_coupon;
	private String coupon_val;
	private String share_type;
	private String alert_title;
	private String alert_content;
	private String share_title;
	private String share_content;
	private String share_url;
    private String coupon;
    private String coupon_info;
    private String fee_rule_label;
    private String offline_coupons;//礼包ids
	private String one_list;



	/**
	 * Fields are assigned one after another inside a single try, so an exception leaves every
	 * later field at its default while earlier ones keep what was read.
	 */
	public GoodsDetailBean(JSONObject json) {
		if (json != null) {
			try {
			// optString gives "" for a missing key, so fields read this way are empty rather than
			// null after parsing.
			goods_id = json.optString("goods_id");
			goods_name = json.optString("goods_name");
			service_type = json.optString("service_type");
			 type = json.optString("type");
			price_range = json.optString("price_range");
			price_discount_range = json.optString("price_discount_range");
			discount_range = json.optString("discount_range");
			thumb_url = json.optString("thumb_url");
			 goods_info_id = json.optString("goods_info_id");
			cate_label_str = json.optString("cate_label_str");
			// optJSONArray yields null when the key is absent or not an array; such a field then
			// keeps its default and parsing continues.
			label_set=arrayText(json, "label_set", label_set);
			img=arrayText(json, "img", img);
			video=arrayText(json, "video", video);
			grounp_rule=arrayText(json, "grounp_rule", grounp_rule);
			thumb_url=json.optString("thumb_url");
			grounp_rule_str=json.optString("grounp_rule_str");
			content_img_url=arrayText(json, "content_img_url", content_img_url);
			sale=json.optString("sale");
			comment_count=json.optString("comment_count");
				valid_time=json.optString("valid_time");
				valid_date=json.optString("valid_date");
				type=json.optString("type");
				// Coupon, share and alert values are copied as text; a numeric JSON value comes
				// back in its string form.
				is_coupon=json.optString("is_coupon");
				coupon_val=json.optString("coupon_val");
				share_type=json.optString("share_type");
				alert_title=json.optString("alert_title");
				alert_content=json.optString("alert_content");

				share_title=json.optString("share_title");
				share_content=json.optString("share_content");
				share_url=json.optString("share_url");
                coupon=json.optString("coupon");
                coupon_info=json.optString("coupon_info");
                fee_rule_label=json.optString("fee_rule_label");
                offline_coupons=json.optString("offline_coupons");
                is_date_add=json.optString("is_date_add");
				// Read last among the arrays; if this key is missing, one_list keeps its default.
				one_list=arrayText(json, "one_list", one_list);



			// A discount of "10", "0" or empty is treated as no discount and shows the plain
			// range; any other value shows the discounted one. For example, discount_range "8"
			// with price_range "100" and price_discount_range "80" gives realPrice "80", while
			// "10" gives "100".
			if(discount_range.equals("10")||discount_range.equals("0")||discount_range.equals("")){
				realPrice=price_range;
			}else{
				realPrice=price_discount_range;
			}
			} catch (Exception e) {
				System.out.println("GoodsDetailBean data excception");
		}

		}

	}

	/**
	 * Returns the array serialized back to JSON text, so an img value of ["a.jpg","b.jpg"] becomes
	 * that same text as one string; callers must parse it again to reach the elements.
	 */
	private static String arrayText(JSONObject json, String key, String fallback) {
		JSONArray array = json.optJSONArray(key);
		return array == null ? fallback : array.toString();
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}


	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}



	public String getContent_img_url() {
		return content_img_url;
	}

	public void setContent_img_url(String content_img_url) {
		this.content_img_url = content_img_url;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	/**
	 * Returns the price chosen during construction, or null when the bean was built from null
	 * json.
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



	public String getOne_list() {
		return one_list;
	}

	public void setOne_list(String one_list) {
		this.one_list = one_list;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPrice_range() {
		return price_range;
	}

	/**
	 * realPrice keeps the value copied at construction when the price range is changed here.
	 */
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

	/**
	 * Changing the discount here does not recompute realPrice; call setRealPrice as well if the
	 * displayed price must follow.
	 */
	public void setDiscount_range(String discount_range) {
		this.discount_range = discount_range;
	}

	/**
	 * Holds array JSON text, or null when the key was absent or not an array; img, video,
	 * content_img_url and one_list behave the same way.
	 */
	public String getLabel_set() {
		return label_set;
	}

	public void setLabel_set(String label_set) {
		this.label_set = label_set;
	}

	public String getGrounp_rule() {
		return grounp_rule;
	}

	public void setGrounp_rule(String grounp_rule) {
		this.grounp_rule = grounp_rule;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getGoods_info_id() {
		return goods_info_id;
	}

	public void setGoods_info_id(String goods_info_id) {
		this.goods_info_id = goods_info_id;
	}

	public String getVideo() {
		return video;
	}
	public void setVideo(String video) {
		this.video = video;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getCate_label_str() {
		return cate_label_str;
	}

	public void setCate_label_str(String cate_label_str) {
		this.cate_label_str = cate_label_str;
	}

	public String getValid_date() {
		return valid_date;
	}

	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}

	public String getGrounp_rule_str() {
		return grounp_rule_str;
	}

	public void setGrounp_rule_str(String grounp_rule_str) {
		this.grounp_rule_str = grounp_rule_str;
	}

	public String getIs_coupon() {
		return is_coupon;
	}

	public void setIs_coupon(String is_coupon) {
		this.is_coupon = is_coupon;
	}

	public String getCoupon_val() {
		return coupon_val;
	}

	public void setCoupon_val(String coupon_val) {
		this.coupon_val = coupon_val;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getAlert_title() {
		return alert_title;
	}

	public void setAlert_title(String alert_title) {
		this.alert_title = alert_title;
	}

	public String getAlert_content() {
		return alert_content;
	}

	public void setAlert_content(String alert_content) {
		this.alert_content = alert_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getCoupon_info() {
		return coupon_info;
	}

	public void setCoupon_info(String coupon_info) {
		this.coupon_info = coupon_info;
	}

	public String getFee_rule_label() {
		return fee_rule_label;
	}

	public void setFee_rule_label(String fee_rule_label) {
		this.fee_rule_label = fee_rule_label;
	}

	public String getOffline_coupons() {
		return offline_coupons;
	}

	public void setOffline_coupons(String offline_coupons) {
		this.offline_coupons = offline_coupons;
	}

	public String getIs_date_add() {
		return is_date_add;
	}

	public void setIs_date_add(String is_date_add) {
		this.is_date_add = is_date_add;
	}
}
