/*
 * Opens HomePageActivity, taps the shop entry and finds the tab fragment under the tag
 * sShopFragment, whose ViewPager gets its adapter once the categories load. Separate tests page
 * through the goods list, check that removing the tab also unregisters it from EventBus and drops
 * its child pages, show the no-data image and then refresh it away, and bind one label URL in two
 * adapter rows.
 */
package com.callatra.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.activity.HomePageActivity;
import com.callatra.testing.Host;
import com.callatra.shop.adapter.ShopSonFragmentAdapter;
import com.callatra.shop.bean.ShopSonBean;
import com.google.gson.JsonArray;
import com.lanjiyin.yaojishi.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 1: the shop tab's categories and goods pages; a row opens the goods page. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

	@Test
	public void browsesCategoriesAndPagesOfGoods() throws Exception {
		ShopTesting.signedIn();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Host.tap(home.findViewById(R.id.rl_shop));
		View tab = home.getSupportFragmentManager().findFragmentByTag("sShopFragment").getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.view_pager);
		Host.waitUntil(() -> pager.getAdapter() != null, 10000);
		// Three category pages are expected, and page 1 is titled for books.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("图书教材", pager.getAdapter().getPageTitle(1));

		ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.refresh_listview);
		// The first category's first page shows 20 goods, and row 0 is goods 101 at 159.
		Host.waitUntil(() -> list.getCount() == 20, 10000);
		TextView price = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_price);
		assertEquals("¥159", price.getText().toString());

		// pull up at the end of the list: the next page is added
		list.setSelection(19);
		Host.settle();
		Host.drag(pager.getChildAt(0).findViewById(R.id.refresh_view), 400, 50);
		Host.waitUntil(() -> list.getCount() == 21, 10000);

		Host.tapItem(list, 0);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), page.getComponent().getClassName());
		// The row passes its ShopSonBean as the Serializable extra shopBean, which
		// GoodsDetailTest's page() copies.
		assertEquals("101", ((ShopSonBean) page.getSerializableExtra("shopBean")).getGoods_id());
	}

	@Test
	public void theShopTabTakesItsPagesAndEventsWithItWhenItGoes() throws Exception {
		ShopTesting.signedIn();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Host.tap(home.findViewById(R.id.rl_shop));
		FragmentManager fragments = home.getSupportFragmentManager();
		Fragment shop = fragments.findFragmentByTag("sShopFragment");
		ViewPager pager = (ViewPager) shop.getView().findViewById(R.id.view_pager);
		Host.waitUntil(() -> pager.getAdapter() != null, 10000);
		// Host.start() replaced the default bus, so this check sees only this test's
		// subscriptions.
		assertTrue(EventBus.getDefault().isRegistered(shop));
		fragments.beginTransaction().remove(shop).commit();
		fragments.executePendingTransactions();
		assertFalse(EventBus.getDefault().isRegistered(shop));
		// None of the category pages may be left in the manager once their tab is removed.
		for (Fragment left : fragments.getFragments()) {
			assertFalse(left instanceof ShopSonFragment);
		}
	}

	@Test
	public void goodsFoundOnRefreshHideTheNoDataImage() throws Exception {
		ShopTesting.signedIn();
		JsonArray goods = StubServer.store().object("shop_goods").getAsJsonArray("goods");
		JsonArray courses = new JsonArray();
		// Goods with cate_id "1" are taken out from the last index down, so each remove leaves the
		// indexes still to visit unchanged.
		for (int i = goods.size() - 1; i >= 0; i--) {
			if (goods.get(i).getAsJsonObject().get("cate_id").getAsString().equals("1")) {
				courses.add(goods.remove(i));
			}
		}
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Host.tap(home.findViewById(R.id.rl_shop));
		ViewPager pager = (ViewPager) home.getSupportFragmentManager().findFragmentByTag("sShopFragment").getView().findViewById(R.id.view_pager);
		Host.waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0, 10000);
		View page = pager.getChildAt(0);
		// With its goods gone, the first category shows the no-data image.
		Host.waitUntil(() -> page.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE, 10000);

		// the goods are back: pulling down lists them and the no-data image goes
		goods.addAll(courses);
		Host.settle();
		Host.drag(page.findViewById(R.id.refresh_view), 50, 400);
		ListView list = (ListView) page.findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> list.getCount() == 20, 10000);
		assertEquals(View.GONE, page.findViewById(R.id.iv_no_data).getVisibility());
	}

	@Test
	public void twoGoodsWithTheSameLabelBothShowIt() throws Exception {
		ShopTesting.signedIn();
		List<ShopSonBean> goods = new ArrayList<>();
		for (String id : new String[] {"101", "102"}) {
			ShopSonBean row = new ShopSonBean();
			row.setGoods_id(id);
			row.setPrice_range("¥159");
			row.setPrice_discount_range("");
			// label_img_url is a JSON array of image URLs, here the same single label for both
			// goods.
			row.setLabel_img_url("[\"http://pay.shop.example/files/shop/label_hot.png\"]");
			goods.add(row);
		}
		ShopSonFragmentAdapter adapter = new ShopSonFragmentAdapter(Host.app(), goods);
		ViewGroup first = (ViewGroup) adapter.getView(0, null, null).findViewById(R.id.ll_lable);
		ImageView label = (ImageView) first.getChildAt(0);
		// the label's own image is in, in place of the placeholder
		Host.waitUntil(() -> label.getDrawable() != null && shadowOf(label.getDrawable()).getCreatedFromResId() != R.drawable.icon_goods_lable_default, 10000);
		ViewGroup second = (ViewGroup) adapter.getView(1, null, null).findViewById(R.id.ll_lable);
		// Each row must hold exactly one label: loading the URL again for row 1 must neither add a
		// view to row 0 nor leave row 1 empty.
		assertEquals(1, first.getChildCount());
		assertEquals(1, second.getChildCount());
	}
}
