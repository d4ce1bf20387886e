/*
 * Hosts the course fragment under the tag "sVideoBaseFragment" and checks its header: banner, four
 * category labels and the tab strip. It also checks the first free-video list, which loads 15
 * rows, grows to 17 after a pull-up and routes each row tap by the row's state: play, buy, goods
 * list, or login when signed out. A played video's extra is decoded with the player's key. One
 * test saves and restores the whole activity to check that the second tab still loads its own
 * category.
 */
package com.callatra.fragment;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.activity.CourseChongActivity;
import com.callatra.activity.GoodsListActivity;
import com.callatra.activity.LoginActivity;
import com.callatra.activity.ShopDetailActivity;
import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.testing.Courses;
import com.callatra.testing.Host;
import com.callatra.utils.DesUtil;
import com.callatra.widget.DetailGallery;
import com.callatra.widget.NavigationTabStrip;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The course tab: banner, categories and free-video tabs; a free list pages and routes each tap. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

	@Before
	public void setUp() {
		// Tests that need a user sign in on their own.
		Host.start();
	}

	@Test
	public void showsBannerCategoriesAndTabsAndOpensAClass() throws Exception {
		FragmentActivity tab = Host.host(new CourseFragment(), "sVideoBaseFragment");
		// The category labels arrive with the server response, so the first one is awaited before
		// the others are read.
		Host.waitUntil(() -> text(tab, R.id.tv_course_zhi).equals("直播间"), 5000);
		assertEquals("精讲班", text(tab, R.id.tv_course_jing));
		assertEquals("冲刺班", text(tab, R.id.tv_course_chong));
		assertEquals("点睛班", text(tab, R.id.tv_course_dian));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_gallery).getVisibility());
		// Two children in linearLayout2 is also the sign the banner test waits on before tapping.
		assertEquals(2, ((ViewGroup) tab.findViewById(R.id.linearLayout2)).getChildCount());
		NavigationTabStrip tabs = (NavigationTabStrip) tab.findViewById(R.id.nts_top);
		// Three tabs; index 1 is the lecture tab used in the restore test.
		assertEquals(3, tabs.getChildCount());
		assertEquals("名师讲座", ((TextView) tabs.getChildAt(1)).getText().toString());

		Host.tap(tab.findViewById(R.id.iv_course_chong));
		Intent next = Courses.started(tab);
		assertEquals(CourseChongActivity.class.getName(), next.getComponent().getClassName());
		// The chong category opens with cate_id "3" and is_chapter "0".
		assertEquals("3", next.getStringExtra("cate_id"));
		assertEquals("0", next.getStringExtra("is_chapter"));
	}

	/** The first free tab's list, as the pager shows it. */
	private static ListView freeList(FragmentActivity tab) throws Exception {
		// Pager fragments carry the tag "android:switcher:<pager id>:<position>" and live in the
		// course fragment's child manager, so ":0" is the first free tab.
		ListView list = (ListView) tab.getSupportFragmentManager().findFragmentByTag("sVideoBaseFragment").getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":0")
				.getView().findViewById(R.id.refresh_listview);
		// Returning only once the first page of 15 rows is in place makes the next pull-up request
		// the second page.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15, 5000);
		return list;
	}

	private static void assertPlays(FragmentActivity tab, String video) throws Exception {
		Intent next = Courses.started(tab);
		assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
		// The extra arrives encoded; decoding it with the same key proves which path the tap
		// passed.
		assertEquals(video, DesUtil.decode("o0o0oo00o0o0oo00", next.getStringExtra("video_url")));
	}

	@Test
	public void aFreeListPagesAndRoutesEachTap() throws Exception {
		Host.signIn("13800000001", "123456");
		FragmentActivity tab = Host.host(new CourseFragment(), "sVideoBaseFragment");
		ListView list = freeList(tab);
		Courses.pullUp(list);
		// The second page adds 2 rows (15 to 17), and the last row, index 16, is the 13th free
		// lecture.
		Host.waitUntil(() -> list.getAdapter().getCount() == 17, 5000);
		assertEquals("免费试听第13讲", text(Courses.row(list, 16), R.id.tv_course_free_title));

		// Row 0 plays. Row 1 is owned, hides its buy button and plays. Row 2 is locked: its buy
		// button opens shop detail with goodid 105. Row 3 opens the goods list.
		Host.tap(Courses.row(list, 0));
		assertPlays(tab, "http://vod.example/course/1.m3u8");
		View owned = Courses.row(list, 1);
		assertEquals(View.GONE, owned.findViewById(R.id.bt_course_buy).getVisibility());
		Host.tap(owned);
		assertPlays(tab, "http://vod.example/course/2.m3u8");
		View locked = Courses.row(list, 2);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.bt_course_buy).getVisibility());
		Host.tap(locked.findViewById(R.id.bt_course_buy));
		Intent goods = Courses.started(tab);
		assertEquals(ShopDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("105", goods.getStringExtra("goodid"));
		Host.tap(Courses.row(list, 3));
		assertEquals(GoodsListActivity.class.getName(), Courses.started(tab).getComponent().getClassName());
	}

	@Test
	public void aFreeTabRebuiltByTheSystemKeepsItsCategory() throws Exception {
		// A controller is kept so the activity can be paused, saved and destroyed; the bundle then
		// rebuilds a new one.
		ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
		Host.host(first, new CourseFragment(), "sVideoBaseFragment");
		freeList(first.get());
		Bundle saved = new Bundle();
		first.pause().saveInstanceState(saved).stop().destroy();
		ActivityController<FragmentActivity> again = Robolectric.buildActivity(FragmentActivity.class).create(saved);
		// The rebuilt activity gets its container before start, when the restored fragments
		// reattach.
		Host.container(again.get());
		again.start().restoreInstanceState(saved).postCreate(saved).resume().visible();
		ListView lectures = (ListView) again.get().getSupportFragmentManager().findFragmentByTag("sVideoBaseFragment").getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp + ":1").getView().findViewById(R.id.refresh_listview);
		// The restored tab at position 1 must still load its own category: 2 rows, the first a
		// pharmacology lecture.
		Host.waitUntil(() -> lectures.getAdapter() != null && lectures.getAdapter().getCount() == 2, 5000);
		assertEquals("考点精讲：药一", text(Courses.row(lectures, 0), R.id.tv_course_free_title));
	}

	@Test
	public void aPullUpThatFailedOfflineAsksForTheSamePageAgain() throws Exception {
		FragmentActivity tab = Host.host(new CourseFragment(), "sVideoBaseFragment");
		ListView list = freeList(tab);
		// The offline pull-up fails; the online one must ask for page two again, so the count
		// reaches 17.
		Host.offline();
		Courses.pullUp(list);
		Host.online();
		Courses.pullUp(list);
		Host.waitUntil(() -> list.getAdapter().getCount() == 17, 5000);
	}

	@Test
	public void aSignedOutTapOpensLogin() throws Exception {
		FragmentActivity tab = Host.host(new CourseFragment(), "sVideoBaseFragment");
		// No sign-in here, so tapping a free row opens LoginActivity instead of the player.
		Host.tap(Courses.row(freeList(tab), 0));
		assertEquals(LoginActivity.class.getName(), Courses.started(tab).getComponent().getClassName());
	}

	@Test
	public void aBannerFollowsItsLink() throws Exception {
		Host.signIn("13800000001", "123456");
		Host.httpsOnly();
		FragmentActivity tab = Host.host(new CourseFragment(), "sVideoBaseFragment");
		Host.waitUntil(() -> ((ViewGroup) tab.findViewById(R.id.linearLayout2)).getChildCount() == 2, 5000);
		DetailGallery banner = (DetailGallery) tab.findViewById(R.id.detailGallery1);
		// Tapping the selected banner item follows its link to CourseChongActivity with cate_id
		// "3".
		Host.tapItem(banner, banner.getSelectedItemPosition());
		Intent next = Courses.started(tab);
		assertEquals(CourseChongActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("cate_id"));
	}
}
