package com.callatra.activity.purchase.beans;

/**
 * One order row of the older order list adapter (adapter.ShopOrderListAdapter): ctime
 * "yyyy-MM-dd HH:mm", goods_info the chosen option's text, is_before 1 for orders from before the
 * shop's move.
 */
public class GouMaiXiangQingBean {
	private String orderid;
	private String ctime;
	private String goods_name;
	private String goods_info;
	private String order_amount;
	private String img_url;
	private int is_before;
	private int is_evaluate;
	private int send_status;
	private String view_title;

	public String getOrderid() {
		return orderid;
	}

	public String getCtime() {
		return ctime;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_info() {
		return goods_info;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getImg_url() {
		return img_url;
	}

	public int getIs_before() {
		return is_before;
	}

	public int getIs_evaluate() {
		return is_evaluate;
	}

	public int getSend_status() {
		return send_status;
	}

	public String getView_title() {
		return view_title;
	}
}
