/*
 * Opens the live-course purchase list as a signed-in user, waits for two course groups, and checks
 * which rows offer a buy button and which goods_id each tap sends to the goods page. It ends by
 * starting the goods page with the captured intent.
 */
package com.callatra.activity.purchase.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.activity.purchase.GoodsHomeActivity;
import com.callatra.testing.Courses;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live-course packages: owned ones open their goods page, the others offer to buy there. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseCourseLiveActivityTest {

	@Test
	public void groupsOfLiveCoursesLeadToTheirGoodsPage() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		PurchaseCourseLiveActivity buy = Robolectric.buildActivity(PurchaseCourseLiveActivity.class).setup().get();
		ExpandableListView groups = (ExpandableListView) buy.findViewById(R.id.elv_re_purchase_live);
		// The adapter can be set before the data arrives, so the wait also requires two groups.
		Host.waitUntil(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 2, 5000);
		// Expanding group 0 puts its children at flat rows 1 and 2; row 1 is owned, so its buy
		// button is INVISIBLE.
		Host.tapItem(groups, 0);
		assertEquals("药一直播课", Host.text(Courses.row(groups, 1), R.id.tv_relive_child_tv_Name));
		assertEquals(View.INVISIBLE, Courses.row(groups, 1).findViewById(R.id.tv_relive_child_buy).getVisibility());

		Host.tap(Courses.row(groups, 2).findViewById(R.id.tv_relive_child_buy));
		Intent goods = Courses.started(buy);
		assertEquals(GoodsHomeActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("107", goods.getStringExtra("goods_id"));
		// Flat position 1 is the owned child row; tapping it also opens the goods page, with
		// goods_id 106.
		Host.tapItem(groups, 1);
		assertEquals("106", Courses.started(buy).getStringExtra("goods_id"));

		// Reuses the intent from the buy tap, so the page loads goods 107 and its first detail row
		// title is awaited.
		GoodsHomeActivity home = Robolectric.buildActivity(GoodsHomeActivity.class, goods).setup().get();
		TextView title = (TextView) Courses.row((ListView) home.findViewById(R.id.mlv_shop_detail), 0).findViewById(R.id.tv_title);
		Host.waitUntil(() -> "专项精讲课06".equals(title.getText().toString()), 5000);
	}
}
