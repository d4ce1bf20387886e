/*
 * Orders the mailed goods 201 from its goods page and checks what SubmitOrderActivity shows: the
 * default address, freight, group discount and total as the quantity changes. orderBook() waits
 * for the freight to load and is reused by PayGoodsTest. Separate tests cover freight from the
 * local province table and a goods item whose stock is too low to order.
 */
package com.callatra.shop;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.callatra.ProjectApp;
import com.callatra.bean.DeliveryPriceBean;
import com.callatra.testing.Host;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 6: confirming an order of a mailed book: default address, freight, quantity, group discount, total. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

	@Before
	public void signIn() throws Exception {
		ShopTesting.signedIn();
	}

	/** The order screen as the book's goods page opens it on "buy". */
	static SubmitOrderActivity orderBook() throws Exception {
		GoodsDetailActivity page = GoodsDetailTest.page("201");
		Host.tap(page.findViewById(R.id.btn_buy));
		SubmitOrderActivity order = Host.follow(page, SubmitOrderActivity.class);
		// Freight arrives after the screen opens; once it is 6.0 the total is 68.00 + 6.0 = 74.00.
		Host.waitUntil(() -> text(order, R.id.tv_freight).equals("6.0"), 10000);
		return order;
	}

	@Test
	public void showsAddressFreightAndTotalsAsTheQuantityChanges() throws Exception {
		// Only requests the app sends over https reach the server, yet the screen must still load
		// fully.
		Host.httpsOnly();
		SubmitOrderActivity order = orderBook();
		assertEquals("张三\t13800000001\n浙江省杭州市西湖区文三路100号", text(order, R.id.tv_address));
		assertEquals("合计:￥74.00", text(order, R.id.tv_count_price));

		ViewGroup quantity = (ViewGroup) order.findViewById(R.id.sn_number);
		// Two taps on the quantity widget's third child raise the count. The total 194.60 equals
		// 68.00 × 3 = 204.00 at the 10% group discount (183.60), plus 11.0 freight.
		Host.tap(quantity.getChildAt(2));
		Host.tap(quantity.getChildAt(2));
		assertEquals("9折", text(order, R.id.tv_party_discount));
		assertEquals("11.0", text(order, R.id.tv_freight));
		assertEquals("合计:￥194.60", text(order, R.id.tv_count_price));
	}

	@Test
	public void withoutAServerRateTheFreightComesFromTheProvinceTable() throws Exception {
		// The default address moves to province 99, and a 12.0 rate for 99 goes into the local
		// delivery table; the screen uses it, so the total is 68.00 + 12.0 = 80.00.
		JsonObject home = StubServer.store().list("shop_addresses").get(0).getAsJsonObject();
		home.addProperty("province_id", 99);
		DeliveryPriceBean rate = new DeliveryPriceBean(99L);
		rate.setProvince_id(99L);
		rate.setPrice(12.0);
		ProjectApp.getDaoSessionPcc(RuntimeEnvironment.getApplication()).insertOrReplace(rate);

		GoodsDetailActivity page = GoodsDetailTest.page("201");
		Host.tap(page.findViewById(R.id.btn_buy));
		SubmitOrderActivity order = Host.follow(page, SubmitOrderActivity.class);
		Host.waitUntil(() -> text(order, R.id.tv_freight).equals("12.0"), 10000);
		assertEquals("合计:￥80.00", text(order, R.id.tv_count_price));
	}

	@Test
	public void soldOutGoodsCannotBeOrdered() throws Exception {
		// Goods 202 has too little stock: buy only shows the low-stock toast and starts no
		// activity.
		GoodsDetailActivity page = GoodsDetailTest.page("202");
		Host.tap(page.findViewById(R.id.btn_buy));
		assertEquals("库存量不足，暂不能购买", ShopTesting.toast());
		assertEquals(null, org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
	}
}
