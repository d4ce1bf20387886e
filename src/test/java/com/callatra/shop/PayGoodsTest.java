/*
 * Reaches PayGoodsActivity through SubmitOrderTest.orderBook(), submits the order for goods 201
 * and picks one way to pay: r3 goes through PayTask, r4 through UPPayAssistEx and r5 through
 * WeChat. The tests check the toast or alert shown, the order row the server stored and what the
 * payment call received. Because PayTask.answer is static, the test that changes it restores it in
 * a finally block.
 */
package com.callatra.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.alipay.sdk.app.PayTask;
import com.callatra.testing.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 9: paying for the confirmed order; billing is a stand-in that answers unpaid, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayGoodsTest {

	@Before
	public void signIn() throws Exception {
		ShopTesting.signedIn();
	}

	private static PayGoodsActivity payScreen() throws Exception {
		SubmitOrderActivity order = SubmitOrderTest.orderBook();
		Host.tap(order.findViewById(R.id.btn_submit_order));
		PayGoodsActivity pay = Host.follow(order, PayGoodsActivity.class);
		// The pay screen repeats the order total: 68.00 for the goods plus 6.00 freight.
		assertEquals("￥74.00", Host.text(pay, R.id.tv_paymonty));
		return pay;
	}

	/** The orders the server holds past the two seeded paid ones. */
	private static JsonObject newOrder() {
		JsonArray orders = StubServer.store().list("shop_orders");
		// After the reset the store holds the two seeded orders, so submitting makes three, and
		// index 2 is the one just placed.
		assertEquals(3, orders.size());
		return orders.get(2).getAsJsonObject();
	}

	/** Whether an alert with this message is on screen. */
	private static boolean shown(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only alerts still showing count. The message is a CharSequence, so it is turned into
			// a String before comparing.
			if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		PayGoodsActivity pay = payScreen();
		Host.tap(pay.findViewById(R.id.r3));
		// The activity finishing shows that the pay result has been handled.
		Host.waitUntil(pay::isFinishing, 10000);
		assertEquals("支付失败", ShopTesting.toast());
		JsonObject order = newOrder();
		assertEquals("201", order.get("goods_id").getAsString());
		assertEquals("74.00", order.get("order_amount").getAsString());
		assertEquals("6.00", order.get("fee").getAsString());
		assertEquals("1", order.get("addr_id").getAsString());
		// The stored order is the 74.00 total with 6.00 freight, address 1 and status "0"; the
		// order info handed to PayTask must carry the same orderid as out_trade_no.
		assertEquals("0", order.get("status").getAsString());
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"" + order.get("orderid").getAsString() + "\""));
	}

	@Test
	public void aPaidAnswerOpensMyOrders() throws Exception {
		// The answer is a static field, so it is set for this test only and put back in finally,
		// even if an assertion fails, so the other tests keep the default answer.
		PayTask.answer = "resultStatus={9000};memo={};result={success=\"true\"}";
		try {
			PayGoodsActivity pay = payScreen();
			Host.tap(pay.findViewById(R.id.r3));
			Host.waitUntil(pay::isFinishing, 10000);
			assertEquals("支付成功", ShopTesting.toast());
			assertEquals(GouMaiXiangQingActivity.class.getName(),
					shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		} finally {
			PayTask.answer = "resultStatus={6001};memo={用户取消};result={}";
		}
	}

	@Test
	public void unionPayCancelledAndWeChatMissingAreShown() throws Exception {
		PayGoodsActivity pay = payScreen();
		Host.tap(pay.findViewById(R.id.r4));
		Host.waitUntil(() -> shown("用户取消了支付"), 10000);
		// UnionPay receives "tn" followed by the new order's orderid.
		assertEquals("tn" + newOrder().get("orderid").getAsString(), com.unionpay.UPPayAssistEx.lastTn);

		Host.tap(pay.findViewById(R.id.r5));
		// WeChat is not installed on this device, so choosing r5 only shows the install-WeChat
		// toast.
		Host.waitUntil(() -> "请先安装微信客户端!".equals(ShopTesting.toast()), 10000);
	}
}
