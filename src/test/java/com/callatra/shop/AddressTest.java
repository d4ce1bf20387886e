/*
 * Tests the shop's address screens against the stub server, signed in before each test. Helpers
 * open the address manager either from an order screen or directly, tap views inside adapter-bound
 * rows, and confirm the latest dialog. Results are read straight from the store's shop_addresses
 * list, which starts with two entries, so a newly added one is at index 2. Refusals are produced
 * by overwriting user 1's token in the store, after which the server answers with a sign-in
 * message shown as a toast. Form validation is checked separately and must send nothing.
 */
package com.callatra.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.callatra.testing.Host;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Jobs 7 and 8: managing the shipping addresses from the order screen, adding one with the area picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Before
	public void signIn() throws Exception {
		// Every test needs a signed-in user 1; the refusal tests later overwrite that user's
		// token.
		ShopTesting.signedIn();
	}

	/**
	 * Opens the manager from the order screen's address field and waits until both stored
	 * addresses are listed.
	 */
	private static ShopAddressManager manager(SubmitOrderActivity order) throws Exception {
		Host.tap(order.findViewById(R.id.tv_address));
		ShopAddressManager manager = Host.follow(order, ShopAddressManager.class);
		ListView list = (ListView) manager.findViewById(R.id.lv_address_manager);
		Host.waitUntil(() -> list.getCount() == 2, 10000);
		return manager;
	}

	/** Taps a view of the list's row as bound by its adapter. */
	private static void tapInRow(ShopAddressManager manager, int position, int viewId) {
		// A fresh row view from the adapter, with no view to reuse, carries the click listeners
		// the adapter binds. Tapping it reaches the same handlers as the list's own row.
		ListView list = (ListView) manager.findViewById(R.id.lv_address_manager);
		Host.tap(list.getAdapter().getView(position, null, list).findViewById(viewId));
	}

	private static void confirm() {
		// The caller must have just caused the dialog, since only the latest one is tapped.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Host.tap(dialog.findViewById(R.id.btn_custom_dialog_positive));
	}

	private static JsonArray addresses() {
		// Entries are in the store's order, so indexes below refer to insertion order.
		return StubServer.store().list("shop_addresses");
	}

	@Test
	public void setsDefaultDeletesAndSelectsAnAddress() throws Exception {
		SubmitOrderActivity order = SubmitOrderTest.orderBook();
		ShopAddressManager manager = manager(order);
		ListView list = (ListView) manager.findViewById(R.id.lv_address_manager);

		// Making row 1 the default must update the store and, through the manager, the address
		// shown on the order screen.
		tapInRow(manager, 1, R.id.tv_set_default);
		Host.waitUntil(() -> addresses().get(1).getAsJsonObject().get("is_default").getAsInt() == 1, 10000);
		Host.waitUntil(() -> Host.text(order, R.id.tv_address).contains("北京市"), 10000);
		assertEquals(0, addresses().get(0).getAsJsonObject().get("is_default").getAsInt());

		// Deleting row 0 only happens after the confirmation dialog.
		tapInRow(manager, 0, R.id.tv_delete);
		confirm();
		Host.waitUntil(() -> list.getCount() == 1, 10000);
		assertEquals(1, addresses().size());

		// Choosing the remaining row also asks for confirmation. The manager then finishes with
		// the chosen address, id 2, as its result.
		Host.tapItem(list, 0);
		confirm();
		assertTrue(manager.isFinishing());
		Intent chosen = shadowOf(manager).getResultIntent();
		assertEquals(2L, (long) ((com.callatra.shop.bean.ShopAddressmanagerBean) chosen.getSerializableExtra("address")).getAddr_id());
	}

	@Test
	public void aRefusedListShowsTheServersMessage() throws Exception {
		// With the token replaced, the list request is refused: the server's message is shown and
		// the list stays empty.
		StubServer.store().user("1").addProperty("token", "signed-in-elsewhere");
		ShopAddressManager manager = ShopTesting.open(ShopAddressManager.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopAddressManager.class));
		Host.waitUntil(() -> "请先登录".equals(ShopTesting.toast()), 10000);
		assertEquals(0, ((ListView) manager.findViewById(R.id.lv_address_manager)).getCount());
	}

	private static NewAddressActivity newAddress() throws Exception {
		// The area tables must be filled before the form starts reading them.
		ShopTesting.provinceTables();
		ShopAddressManager manager = ShopTesting.open(ShopAddressManager.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopAddressManager.class));
		Host.tap(manager.findViewById(R.id.btn_new_address));
		NewAddressActivity form = Host.follow(manager, NewAddressActivity.class);
		Thread.sleep(500); // the form reads the area tables on a thread of its own
		return form;
	}

	/**
	 * Street and post code are fixed; only the name and phone vary between tests.
	 */
	private static void fill(Activity form, String name, String phone) {
		((EditText) form.findViewById(R.id.edt_name)).setText(name);
		((EditText) form.findViewById(R.id.edt_phone_number)).setText(phone);
		((EditText) form.findViewById(R.id.edt_address)).setText("文二路8号");
		((EditText) form.findViewById(R.id.edt_post_code)).setText("310012");
	}

	/** Zhejiang, then its second city (Ningbo) on the picker's wheels, then OK. */
	private static void pickArea(NewAddressActivity form) {
		// Index 1 on both wheels selects the second province and its second city. The county wheel
		// stays on its first entry.
		Host.tap(form.findViewById(R.id.tv_area));
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheels = picker.getContentView();
		((WheelView) wheels.findViewById(R.id.wv_province)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.wv_city)).setCurrentItem(1);
		Host.tap(wheels.findViewById(R.id.tv_ok));
	}

	@Test
	public void addsAnAddressPickedOnTheAreaWheels() throws Exception {
		NewAddressActivity form = newAddress();
		pickArea(form);
		// The area text joins province, city and county with single spaces.
		assertEquals("浙江省 宁波市 海曙区", Host.text(form, R.id.tv_area));

		fill(form, "李四", "13912345678");
		Host.tap(form.findViewById(R.id.btn_save));
		// Save opens a confirmation dialog, and its save button sends the request.
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
		Host.waitUntil(form::isFinishing, 10000);
		JsonObject added = addresses().get(2).getAsJsonObject();
		assertEquals("李四", added.get("addr_name").getAsString());
		assertEquals("宁波市", added.get("addr_city").getAsString());
		// The stored region id is that of the county picked on the wheels.
		assertEquals(20201, added.get("region_id").getAsInt());
		assertEquals(0, added.get("is_default").getAsInt());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
	}

	@Test
	public void aRefusedSaveLeavesTheFormUsable() throws Exception {
		NewAddressActivity form = newAddress();
		pickArea(form);
		fill(form, "李四", "13912345678");
		// The token is changed after filling, so only the save request itself is refused.
		StubServer.store().user("1").addProperty("token", "signed-in-elsewhere");
		Host.tap(form.findViewById(R.id.btn_save));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
		Host.waitUntil(() -> "请先登录".equals(ShopTesting.toast()), 10000);
		// On refusal the confirmation dialog is dismissed and the form stays open for another try.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!form.isFinishing());
	}

	@Test
	public void refusesAnEmptyNameAndAWrongPhone() throws Exception {
		NewAddressActivity form = newAddress();
		// Validation runs before any request. An empty name is refused first, then a 7-digit phone
		// number, and the store keeps its two entries.
		fill(form, "", "13912345678");
		Host.tap(form.findViewById(R.id.btn_save));
		assertEquals("收件人姓名不能为空!", ShopTesting.toast());
		fill(form, "李四", "1391234");
		Host.tap(form.findViewById(R.id.btn_save));
		assertEquals("请填写正确的手机号码!", ShopTesting.toast());
		assertEquals(2, addresses().size());
	}
}
