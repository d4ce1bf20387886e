package com.callatra.shop.bean;

/**
 * The chosen option that SelectGoodsOnePopupWindow hands to the order screen as goodsInfo JSON.
 */
public class ShopOneGoodBean {
	private String cid;
	private String cname;
	private String price;
	private String discount;
	private String price_discount;

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setPrice_discount(String price_discount) {
		this.price_discount = price_discount;
	}
}
