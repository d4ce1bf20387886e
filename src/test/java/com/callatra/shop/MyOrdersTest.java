/*
 * Follows the personal tab's order entry to GouMaiXiangQingActivity, waits for the two paid orders
 * seeded for user 1, and opens each one in OrderDetailsActivity. It checks a mailed order, which
 * has freight, against a course order, which does not.
 */
package com.callatra.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.callatra.fragment.PersonalCenterFragment;
import com.callatra.testing.Host;
import com.callatra.testing.Personal;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: my orders, opened from the personal tab, lists the user's paid orders, newest first, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	@Test
	public void listsPaidOrdersAndOpensOne() throws Exception {
		ShopTesting.signedIn();
		PersonalCenterFragment tab = Personal.openTab();
		Host.tap(tab.getView().findViewById(R.id.ll_order));
		GouMaiXiangQingActivity orders = Host.follow(tab.getActivity(), GouMaiXiangQingActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		// The list fills asynchronously; it has two rows because signIn's reset leaves only the
		// two seeded orders.
		Host.waitUntil(() -> list.getCount() == 2, 10000);
		// The list puts the later-numbered order first, so the mailed order 201903150001 is at
		// index 1.
		View book = list.getAdapter().getView(1, null, list);
		assertEquals("订单编号:201903150001", Host.text(book, R.id.tv_dingdanhao));
		// The listed 144 already includes the 8.0 freight that is shown beside it.
		assertEquals("144", Host.text(book, R.id.tv_order_price1));
		assertEquals("(含运费8.0)", Host.text(book, R.id.tv_order_fee_str));
		assertEquals("查看物流", Host.text(book, R.id.tv_wuliu));

		Host.tapItem(list, 1);
		OrderDetailsActivity detail = Host.follow(orders, OrderDetailsActivity.class);
		// The detail screen loads the order after it opens, so the test waits for the order number
		// before reading the address, tracking number, count and money.
		Host.waitUntil(() -> Host.text(detail, R.id.tv_order_num).equals("201903150001"), 10000);
		assertEquals("张三\t13800000001\n浙江省杭州市西湖区文三路100号", Host.text(detail, R.id.tv_address));
		assertEquals("SF1234567890", Host.text(detail, R.id.tv_fee_order_num));
		assertEquals("x2", Host.text(detail, R.id.tv_number));
		assertEquals("¥144.00", Host.text(detail, R.id.tv_last_money));
		assertEquals("¥8.00", Host.text(detail, R.id.tv_freight));

		// The course order has no freight row on display, and its layout has no original-price or
		// group-discount rows at all, so findViewById returns null for both.
		Host.tapItem(list, 0);
		OrderDetailsActivity course = Host.follow(orders, OrderDetailsActivity.class);
		Host.waitUntil(() -> Host.text(course, R.id.tv_order_num).equals("201903160002"), 10000);
		assertEquals(View.GONE, course.findViewById(R.id.rl_freight).getVisibility());
		assertNull(course.findViewById(R.id.rl_original_price));
		assertNull(course.findViewById(R.id.rl_party_discount));
	}
}
