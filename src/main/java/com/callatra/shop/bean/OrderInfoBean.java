/*
 * Holds one order's display fields: id, item name, quantity, amount, delivery code, coupon,
 * validity, time, type, fee, thumbnail, recipient details and a view link. It has no parsing or
 * logic, and values arrive only through the setters. Every field starts as the empty string, so a
 * getter on an untouched field returns "" rather than null.
 */
package com.callatra.shop.bean;

public class OrderInfoBean {
    /**
     * All values are text, even quantity, amount and fee, so convert them before doing arithmetic;
     * GouMaiXiangQingBean, by contrast, holds quantity as int and fee as double.
     */
    private String orderid = "";//订单id
    private String goods_name = "";//商品名称
    private String goods_quantity = "";//数量
    private String order_amount = "";//订单金额
    private String delivery_code = "";//快递单号
    private String coupon = "";//优惠券
    private String valid_time = "";//有效期
    private String utime = "";
    private String type = "";
    private String fee = "";
    private String thumb_img = "" ;
    private String is_address = "";
    private String phone = "";
    private String name = "";
    private String address = "";
    private String view_url = "";
    private String view_type = "";
    private String view_title = "";


    public String getOrderid() {
        return orderid;
    }

    /**
     * Setters store whatever they get, null included, so the empty default holds only until a
     * field is set.
     */
    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_quantity() {
        return goods_quantity;
    }

    public void setGoods_quantity(String goods_quantity) {
        this.goods_quantity = goods_quantity;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getIs_address() {
        return is_address;
    }

    public void setIs_address(String is_address) {
        this.is_address = is_address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getView_title() {
        return view_title;
    }

    public void setView_title(String view_title) {
        this.view_title = view_title;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    /**
     * Returns the last text set, or ""; a caller parsing it as a number must handle the empty
     * case.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
