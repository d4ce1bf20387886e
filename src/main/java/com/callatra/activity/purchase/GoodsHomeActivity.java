/*
 * Reuses the shop's goods detail screen by wrapping extra "goods_id" in a ShopSonBean and storing
 * it under "shopBean" on its own intent.
 */
package com.callatra.activity.purchase;

import android.os.Bundle;

import com.callatra.shop.GoodsDetailActivity;
import com.callatra.shop.bean.ShopSonBean;

/**
 * 商品主页：打开 goods_id 那件商品的商城详情页
 */
public class GoodsHomeActivity extends GoodsDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ShopSonBean shopBean = new ShopSonBean();
		shopBean.setGoods_id(getIntent().getStringExtra("goods_id"));
		getIntent().putExtra("shopBean", shopBean);
		// The bean is written before super.onCreate so the parent finds it when it reads the
		// intent.
		super.onCreate(savedInstanceState);
	}
}
