/*
 * Drives GoodsDetailActivity under Robolectric against the server's seeded goods. page() opens the
 * activity with a ShopSonBean that carries only a goods id, as a shop row would, and waits until
 * the list header's title is filled. header() binds that header row again from the list adapter,
 * so each read sees the current state. Tests tap through Host, then check the header, the option
 * popup, the started order intent, the server's share records and the reviews screen. The @Before
 * hook signs in, which also resets the server store, so records such as shares start out empty.
 */
package com.callatra.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callatra.newplayer.player.video.SampleVideo;
import com.example.psygarden.newService.CustomerServiceDialog;
import com.callatra.shop.bean.ShopSonBean;
import com.callatra.testing.Host;
import com.callatra.widget.FlowLayout;
import com.callatra.widget.FlowLayoutBean;
import com.callatra.widget.FlowLayoutStatus;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Jobs 2-5 on the shop tab's goods page: what it shows, picking options, sharing, reviews. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Before
	public void signIn() throws Exception {
		// Host.start() inside resets the store and forgets earlier tests' event bus and tap time,
		// so each test sees the same seeded goods, orders and an empty share list.
		ShopTesting.signedIn();
	}

	/** The goods page as a shop row opens it, once its data is shown. */
	static GoodsDetailActivity page(String goodsId) throws InterruptedException {
		ShopSonBean row = new ShopSonBean();
		// Only the goods id is set; everything the page shows arrives later, which is why page()
		// waits below before returning.
		row.setGoods_id(goodsId);
		GoodsDetailActivity page = ShopTesting.open(GoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("shopBean", row));
		View header = header(page);
		// waitUntil idles the main looper, where replies are posted, until the title has text, so
		// the goods reply is bound before any test reads the header; it fails after ten seconds.
		Host.waitUntil(() -> Host.text(header, R.id.tv_title).length() > 0, 10000);
		return page;
	}

	static View header(GoodsDetailActivity page) {
		// Position 0 of the detail list is the header with title, prices and selectors; tests call
		// header() again after a change to read the updated binding rather than keep an old View.
		ListView list = (ListView) page.findViewById(R.id.mlv_shop_detail);
		return list.getAdapter().getView(0, null, list);
	}

	/**
	 * The discount label follows from the two prices: 159 / 199 ≈ 0.799, shown to one decimal as
	 * 8.0.
	 */
	@Test
	public void showsTheGoodsWithItsVideoPricesLabelsAndReviewCount() throws Exception {
		GoodsDetailActivity page = page("101");
		View header = header(page);
		assertEquals("执业药师全程班", Host.text(header, R.id.tv_title));
		assertEquals("¥159", Host.text(header, R.id.tv_scale_price_one));
		assertEquals("¥199", Host.text(header, R.id.tv_original_price));
		assertEquals("8.0折", Host.text(header, R.id.tv_scale));
		// ll_description gets one child per description entry, and goods 101 has two.
		assertEquals(2, ((android.view.ViewGroup) header.findViewById(R.id.ll_description)).getChildCount());
		assertEquals("已选商品 ：全程班（一年）", Host.text(header, R.id.tv_selector_subject));
		SampleVideo video = (SampleVideo) header.findViewById(R.id.ad_goods_videoview);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals("http://pay.shop.example/files/shop/101.mp4", video.getUrl());
		assertEquals("学员评价（3）", Host.text(page, R.id.tv_user_evaluate2));

		Host.tap(page.findViewById(R.id.iv_customer_service));
		// The customer-service dialog may open after an asynchronous step, so the test waits for
		// the latest dialog instead of checking straight after the tap.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomerServiceDialog, 10000);
	}

	@Test
	public void picksBookSubjectAndDisciplineThenBuys() throws Exception {
		GoodsDetailActivity page = page("302");
		Host.tap(page.findViewById(R.id.btn_buy));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View sheet = popup.getContentView();
		// Settling gives the popup two seconds of app time to lay out, so the FlowLayout children
		// have bounds before they are read.
		Host.settle();
		FlowLayout books = (FlowLayout) sheet.findViewById(R.id.flowl_books);
		// These two checks pin FlowLayout's measuring and placing: the row's height ends at child
		// 1's bottom, and child 0 starts at x = 0.
		assertEquals("the row is as high as its options", books.getChildAt(1).getBottom(), books.getHeight());
		assertEquals("the row's first option starts at its left edge", 0, books.getChildAt(0).getLeft());
		// View ids in the sheet equal the options' property ids (the goodsInfo check at the end
		// finds 4111), so 41 then its child 411 picks the first two levels.
		Host.tap(sheet.findViewById(41));
		Host.tap(sheet.findViewById(411));
		// Picking 411 builds the discipline row with its two options, which needs layout time
		// before they are counted and tapped.
		Host.settle();
		FlowLayout disciplines = (FlowLayout) sheet.findViewById(R.id.flowl_discipline);
		assertEquals(2, disciplines.getChildCount());
		// 4112 is sold out: the tap only raises the sold-out toast, and 4111 is then picked
		// instead.
		Host.tap(sheet.findViewById(4112));
		assertEquals("已售罄", ShopTesting.toast());
		Host.tap(sheet.findViewById(4111));
		TextView chosen = (TextView) sheet.findViewById(4111);
		// The background of the chosen option is a bitmap; its pixel at (24, 24) must be more than
		// 0.5 brighter than the text colour.
		assertTrue("the chosen option's red text reads on its background", Color.luminance(((BitmapDrawable) chosen.getBackground()).getBitmap().getPixel(24, 24)) - Color.luminance(chosen.getCurrentTextColor()) > 0.5f);
		View header = header(page);
		// The header joins the three picked levels with · after the fixed prefix.
		assertEquals("已选商品 ：纸质教材·药学专业知识一·教材", Host.text(header, R.id.tv_selector_subject));

		// btn_buy2 starts SubmitOrderActivity with the goods id as a long under the key goodis,
		// the chosen option's price as text, is_address "1", and goodsInfo as a JSON array naming
		// property 4111.
		Host.tap(sheet.findViewById(R.id.btn_buy2));
		Intent order = shadowOf(page).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(302L, order.getLongExtra("goodis", 0));
		assertEquals("68.00元", order.getStringExtra("price"));
		assertEquals("1", order.getStringExtra("is_address"));
		assertEquals("4111", new JSONArray(order.getStringExtra("goodsInfo")).getJSONObject(0).getString("property_id"));
	}

	/**
	 * Picking subject 32 and course 3201, then tapping 32 again, unpicks the subject; a later tap
	 * on 3201 must not count as a choice, so the header reads as it did before anything was
	 * picked.
	 */
	@Test
	public void aCourseTappedAfterItsSubjectIsUnpickedLeavesNothingChosen() throws Exception {
		GoodsDetailActivity page = page("301");
		String nothingChosen = Host.text(header(page), R.id.tv_selector_subject);
		Host.tap(page.findViewById(R.id.btn_buy));
		View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Host.settle();
		Host.tap(sheet.findViewById(32));
		Host.tap(sheet.findViewById(3201));
		Host.tap(sheet.findViewById(32));
		Host.tap(sheet.findViewById(3201));
		assertEquals(nothingChosen, Host.text(header(page), R.id.tv_selector_subject));
	}

	/**
	 * Builds a FlowLayout by hand in a bare activity: option 0 is NO_SELECTOR and option 1 is
	 * GRAY_STATUS, each with its FlowLayoutBean under good_select_view_id. Tapping option 0 must
	 * leave option 1's status as it was.
	 */
	@Test
	public void aSoldOutOptionStaysGreyWhenASingleChoiceRowPicksAnother() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FlowLayout row = new FlowLayout(host);
		for (FlowLayoutStatus status : new FlowLayoutStatus[] {FlowLayoutStatus.NO_SELECTOR, FlowLayoutStatus.GRAY_STATUS}) {
			TextView option = new TextView(host);
			FlowLayoutBean bean = new FlowLayoutBean();
			bean.setStatus(status);
			option.setTag(R.id.good_select_view_id, bean);
			row.addView(option);
		}
		host.setContentView(row);
		Host.settle();
		Host.tap(row.getChildAt(0));
		assertEquals(FlowLayoutStatus.GRAY_STATUS, ((FlowLayoutBean) row.getChildAt(1).getTag(R.id.good_select_view_id)).getStatus());
	}

	@Test
	public void sharingRecordsTheShareAndRaisesTheDiscount() throws Exception {
		GoodsDetailActivity page = page("101");
		// Sharing goods 101 stores one record; the list starts empty after the reset, so entry 0
		// is this share, made by user 1 with share_type "2".
		Host.tap(header(page).findViewById(R.id.rl_selector_share));
		Host.waitUntil(() -> "分享成功".equals(ShopTesting.toast()), 10000);
		JsonObject share = StubServer.store().list("shop_shares").get(0).getAsJsonObject();
		assertEquals("1", share.get("uid").getAsString());
		assertEquals("2", share.get("share_type").getAsString());

		// After the share, the order screen takes 15.0 off the price: 159 − 15 = 144.00, and it
		// shows the effective-time row.
		Host.tap(page.findViewById(R.id.btn_buy));
		SubmitOrderActivity order = Host.follow(page, SubmitOrderActivity.class);
		assertEquals("-¥ 15.0", Host.text(order, R.id.tv_share_money));
		assertEquals("合计:￥144.00", Host.text(order, R.id.tv_count_price));
		assertEquals(View.VISIBLE, order.findViewById(R.id.rl_effective_time).getVisibility());
	}

	/**
	 * Tapping the review count opens GoodsCommentActivity; its three reviews load asynchronously,
	 * and the count line splits them into one with pictures and one each of good, middling and
	 * bad.
	 */
	@Test
	public void reviewsOpenWithTheirCounts() throws Exception {
		GoodsDetailActivity page = page("101");
		Host.tap(page.findViewById(R.id.tv_user_evaluate2));
		GoodsCommentActivity reviews = Host.follow(page, GoodsCommentActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.lv_comment);
		Host.waitUntil(() -> list.getCount() == 3, 10000);
		assertEquals("全部(3)　有图(1)　好评(1)　中评(1)　差评(1)",
				Host.text(reviews, R.id.tv_comment_count));
		assertEquals("老师讲得很清楚，重点突出。", Host.text(list.getAdapter().getView(0, null, list), R.id.tv_content));
	}
}
