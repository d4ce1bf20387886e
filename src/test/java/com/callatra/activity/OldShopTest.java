/*
 * Exercises the older shop screens against the stub with a signed-in user. Goods go from the
 * list's book category to the goods page, the order screen and payment; goods pages are also
 * opened directly by id. Payment goes through the r3 option and is checked by the screen that
 * follows and by the last entry of the stub's shop_orders list. booksList finds the loaded page
 * whose first goods id is 201, and rowsShown names the order screen's optional rows that are
 * visible.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.activity.purchase.activity.PayGoodsActivity;
import com.callatra.bean.ShopSonBean;
import com.callatra.fragment.ShopSonFragment;
import com.callatra.shop.GouMaiXiangQingActivity;
import com.callatra.shop.ShopTesting;
import com.callatra.testing.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Jobs 11 and 12: the older shop screens the question tab's ad and the locked course videos
 * still open, reading the older replies of the same paths.
 */
@RunWith(RobolectricTestRunner.class)
public class OldShopTest {

	@Before
	public void signIn() throws Exception {
		// Every test starts signed in through ShopTesting before any shop screen opens.
		ShopTesting.signedIn();
	}

	/** The list of the second category (books) once it has loaded. */
	private static ListView booksList(ViewPager pager) throws InterruptedException {
		// A one-element array holds the found list because the lambda passed to waitUntil cannot
		// assign a local variable.
		ListView[] books = new ListView[1];
		Host.waitUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.refresh_listview);
				// Only a page whose list has loaded and starts with goods 201 counts; if two pages
				// matched, the later one wins.
				if (list.getCount() > 0 && ((ShopSonBean) list.getAdapter().getItem(0)).getGoods_id().equals("201")) {
					books[0] = list;
				}
			}
			return books[0] != null;
		}, 10000);
		return books[0];
	}

	/** The order screen's rows under the goods that show, as their id names. */
	private static String rowsShown(SubmitOrderActivity order) {
		StringBuilder shown = new StringBuilder();
		// Each visible row adds its entry name and a space, and the end is trimmed: only freight
		// showing gives "rl_freight", no rows gives "".
		for (int id : new int[] {R.id.rl_original_price, R.id.rl_party_discount, R.id.rl_freight, R.id.rl_share_money, R.id.rl_effective_time}) {
			if (order.findViewById(id).getVisibility() == View.VISIBLE) {
				shown.append(order.getResources().getResourceEntryName(id)).append(' ');
			}
		}
		return shown.toString().trim();
	}

	@Test
	public void goodsListToPaymentOnTheOldScreens() throws Exception {
		Host.httpsOnly();
		GoodsListActivity shop = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
		ViewPager pager = (ViewPager) shop.findViewById(R.id.view_pager);
		Host.waitUntil(() -> pager.getAdapter() != null, 10000);
		assertEquals(View.VISIBLE, shop.findViewById(R.id.iv_left_back).getVisibility());
		pager.setCurrentItem(1);
		ListView list = booksList(pager);
		assertEquals("¥68", text(list.getAdapter().getView(0, null, list), R.id.tv_price));
		Host.tapItem(list, 0);

		GoodsDetailActivity page = Host.follow(shop, GoodsDetailActivity.class);
		ListView detail = (ListView) page.findViewById(R.id.mlv_shop_detail);
		View header = detail.getAdapter().getView(0, null, detail);
		Host.waitUntil(() -> text(header, R.id.tv_title).length() > 0, 10000);
		assertEquals("药学综合知识与技能（教材）", text(header, R.id.tv_title));
		assertEquals("68", text(header, R.id.tv_scale_price));
		Host.tap(page.findViewById(R.id.btn_buy));

		SubmitOrderActivity order = Host.follow(page, SubmitOrderActivity.class);
		// The total is price plus freight, 68 + 6.0 = 74.00, so it is read only after the freight
		// has loaded.
		Host.waitUntil(() -> text(order, R.id.tv_freight).equals("6.0"), 10000);
		assertEquals("合计:￥74.00", text(order, R.id.tv_count_price));
		Host.tap(order.findViewById(R.id.tv_address));
		// The address manager is only checked to list the two stored addresses; the order is then
		// submitted from the same order screen.
		ShopAddressManager addresses = Host.follow(order, ShopAddressManager.class);
		ListView addressList = (ListView) addresses.findViewById(R.id.lv_address_manager);
		Host.waitUntil(() -> addressList.getCount() == 2, 10000);

		Host.tap(order.findViewById(R.id.btn_submit_order));
		PayGoodsActivity pay = Host.follow(order, PayGoodsActivity.class);
		assertEquals("￥74.00", text(pay, R.id.tv_paymonty));
		Host.tap(pay.findViewById(R.id.r3));
		// Paying with r3 finishes the payment screen and starts the purchase details screen; the
		// new order is the last shop_orders entry, with status "0".
		Host.waitUntil(pay::isFinishing, 10000);
		assertEquals(GouMaiXiangQingActivity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		JsonArray orders = StubServer.store().list("shop_orders");
		JsonObject placed = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("201", placed.get("goods_id").getAsString());
		assertEquals("0", placed.get("status").getAsString());
	}

	@Test
	public void theGoodsListsPagesGoWithItsShop() throws Exception {
		GoodsListActivity shop = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
		ViewPager pager = (ViewPager) shop.findViewById(R.id.view_pager);
		Host.waitUntil(() -> pager.getAdapter() != null, 10000);
		FragmentManager fragments = shop.getSupportFragmentManager();
		// The shop fragment is removed by tag and the transaction runs at once, so the loop that
		// follows sees the manager's state after removal: no ShopSonFragment may remain there.
		fragments.beginTransaction().remove(fragments.findFragmentByTag("sShopFragment")).commit();
		fragments.executePendingTransactions();
		for (Fragment left : fragments.getFragments()) {
			assertFalse(left instanceof ShopSonFragment);
		}
	}

	@Test
	public void theOldPickerChoosesBookSubjectAndDiscipline() throws Exception {
		// The bean holds only goods_id 302, so the page's title and picker must come from the
		// stub's reply for that id.
		ShopSonBean row = new ShopSonBean(new JSONObject("{\"goods_id\":\"302\"}"));
		GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("shopBean", row)).setup().get();
		ListView detail = (ListView) page.findViewById(R.id.mlv_shop_detail);
		View header = detail.getAdapter().getView(0, null, detail);
		TextView choice = (TextView) header.findViewById(R.id.tv_selector_subject);
		Host.waitUntil(() -> text(header, R.id.tv_title).length() > 0, 10000);
		Host.tap(page.findViewById(R.id.btn_buy));
		// The buy button opens a popup rather than a screen; its content view holds the picker's
		// options.
		View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Host.settle();
		// The three levels are tapped in order, with settle calls letting the sheet update before
		// the next level is looked up; the choice line then joins the three picks with "·".
		Host.tap(sheet.findViewById(41));
		Host.tap(sheet.findViewById(411));
		Host.settle();
		Host.tap(sheet.findViewById(4111));
		assertEquals("已选择:纸质教材·药学专业知识一·教材", choice.getText().toString());
		Host.tap(sheet.findViewById(R.id.btn_buy2));
		SubmitOrderActivity order = Host.follow(page, SubmitOrderActivity.class);
		Host.waitUntil(() -> text(order, R.id.tv_freight).equals("6.0"), 10000);
		assertEquals("合计:￥74.00", text(order, R.id.tv_count_price));
	}

	@Test
	public void lockedCourseOpensTheOldGoodsPage() throws Exception {
		ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("goodid", "201")).setup().get();
		Host.waitUntil(() -> text(page, R.id.tv_title).length() > 0, 10000);
		assertEquals("药学综合知识与技能（教材）", text(page, R.id.tv_title));
		assertEquals("68", text(page, R.id.tv_scale_price));
		assertEquals("已选择:药学综合知识与技能（教材）", text(page, R.id.tv_selector_subject));
		Host.settle();
		// After layout the detail list must start exactly at the bottom of the top bar.
		assertEquals(page.findViewById(R.id.mlv_shop_detail).getTop(), page.findViewById(R.id.ll_top).getBottom());
		Host.tap(page.findViewById(R.id.btn_buy));
		SubmitOrderActivity order = Host.follow(page, SubmitOrderActivity.class);
		assertEquals("68", text(order, R.id.tv_shop_price));
		Host.waitUntil(() -> text(order, R.id.tv_freight).equals("6.0"), 10000);
		// For goods 201 the freight row is the only one of the five optional rows that shows.
		assertEquals("rl_freight", rowsShown(order));
		Host.tap(order.findViewById(R.id.btn_submit_order));
		PayGoodsActivity pay = Host.follow(order, PayGoodsActivity.class);
		Host.tap(pay.findViewById(R.id.r3));
		Host.waitUntil(pay::isFinishing, 10000);
		JsonArray orders = StubServer.store().list("shop_orders");
		JsonObject placed = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("201", placed.get("goods_id").getAsString());
		// The placed order's goods_info must mention 2011.
		assertTrue(placed.get("goods_info").getAsString().contains("2011"));
		assertEquals("0", placed.get("status").getAsString());
	}

	@Test
	public void aCourseOrderShowsNoEmptyRows() throws Exception {
		ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("goodid", "105")).setup().get();
		Host.waitUntil(() -> text(page, R.id.tv_title).length() > 0, 10000);
		Host.tap(page.findViewById(R.id.btn_buy));
		SubmitOrderActivity order = Host.follow(page, SubmitOrderActivity.class);
		assertEquals("专项精讲课04", text(order, R.id.tv_shop_name));
		// For goods 105 none of the optional rows show, so rowsShown returns the empty string.
		assertEquals("", rowsShown(order));
	}
}
