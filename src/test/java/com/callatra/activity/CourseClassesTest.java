/*
 * Opens the three class screens with cate_id and is_chapter extras and checks each one's title,
 * chapter tabs, banner dots and first chapter's video list. The helpers read tab labels from the
 * tab strip's children, count the banner dots, and find the pager's first page fragment by the tag
 * that FragmentPagerAdapter gives it. The sprint test also follows a free row to the player, a
 * paid row's buy button to the goods page, and the bar icon to customer service. Another test
 * rebuilds the key-points screen and checks that its list comes back.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.activity.purchase.activity.VideoPlayActivity;
import com.callatra.testing.Courses;
import com.callatra.testing.Host;
import com.callatra.widget.NavigationTabStrip;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The class screens the course tab opens: banner, chapter tabs and their videos. */
@RunWith(RobolectricTestRunner.class)
public class CourseClassesTest {

	@Before
	public void setUp() {
		Host.start();
	}

	private static Intent cate(String id, String chapter) {
		// cate_id selects the class and is_chapter is passed through as the string the screen
		// reads.
		return new Intent().putExtra("cate_id", id).putExtra("is_chapter", chapter);
	}

	private static String tab(BaseActivity activity, int index) {
		// Each tab is read as the TextView child at the given index.
		return ((TextView) ((NavigationTabStrip) activity.findViewById(R.id.nts_top)).getChildAt(index)).getText().toString();
	}

	private static int dots(BaseActivity activity) {
		// The child count of linearLayout2 is taken as the number of banner dots.
		return ((ViewGroup) activity.findViewById(R.id.linearLayout2)).getChildCount();
	}

	/** The page's list of the pager's first chapter, once loaded. */
	private static ListView firstChapter(BaseActivity activity) throws Exception {
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter uses for its
		// pages, so position 0 is the first chapter. Waiting for two rows covers the list's
		// asynchronous load.
		ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0")
				.getView().findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000);
		return list;
	}

	@Test
	public void sprintClassPlaysOrSellsItsChapterVideos() throws Exception {
		Host.signIn("13800000001", "123456");
		CourseChongActivity chong = Robolectric.buildActivity(CourseChongActivity.class, cate("3", "0")).setup().get();
		// The four tabs appear only after the chapters load, so this wait comes before the title
		// and tab checks.
		Host.waitUntil(() -> ((ViewGroup) chong.findViewById(R.id.nts_top)).getChildCount() == 4, 5000);
		assertEquals("冲刺班", Host.text(chong, R.id.tv_actionbar_title));
		assertEquals("法规冲刺", tab(chong, 3));
		assertEquals(1, dots(chong));
		ListView list = firstChapter(chong);
		assertEquals("药一冲刺第1讲", Host.text(Courses.row(list, 0), R.id.tv_course_free_title));

		// A tap on row 0 starts the player, while row 1 has a buy button that opens goods "102".
		Host.tap(Courses.row(list, 0));
		assertEquals(VideoPlayActivity.class.getName(), Courses.started(chong).getComponent().getClassName());
		Host.tap(Courses.row(list, 1).findViewById(R.id.bt_course_buy));
		Intent goods = Courses.started(chong);
		assertEquals(ShopDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("102", goods.getStringExtra("goodid"));
		Host.tap(chong.findViewById(R.id.iv_actionbar_right));
		assertEquals(MyCustomerService.class.getName(), Courses.started(chong).getComponent().getClassName());
	}

	@Test
	public void keyPointsClassShowsItsChapters() throws Exception {
		// This test runs signed out after Host.httpsOnly(), and the screen must still load four
		// tabs and show the buy button on row 1.
		Host.httpsOnly();
		CourseDianActivity dian = Robolectric.buildActivity(CourseDianActivity.class, cate("4", "0")).setup().get();
		Host.waitUntil(() -> ((ViewGroup) dian.findViewById(R.id.nts_top)).getChildCount() == 4, 5000);
		assertEquals("点睛班", Host.text(dian, R.id.tv_actionbar_title));
		assertEquals("药二点睛", tab(dian, 1));
		assertEquals(1, dots(dian));
		ListView list = firstChapter(dian);
		assertEquals(View.VISIBLE, Courses.row(list, 1).findViewById(R.id.bt_course_buy).getVisibility());
	}

	@Test
	public void aKeyPointsClassRebuiltByTheSystemKeepsItsChapters() throws Exception {
		ActivityController<CourseDianActivity> dian = Robolectric.buildActivity(CourseDianActivity.class, cate("4", "0")).setup();
		firstChapter(dian.get());
		// recreate() destroys and rebuilds the activity the way a configuration change does.
		// firstChapter runs again on the new instance because the old list belongs to the
		// destroyed one.
		dian.recreate();
		assertEquals(View.VISIBLE, Courses.row(firstChapter(dian.get()), 1).findViewById(R.id.bt_course_buy).getVisibility());
	}

	@Test
	public void intensiveClassShowsBannerAndBankTitles() throws Exception {
		// The intensive class is the only one opened with is_chapter "1", and its tabs must show
		// the bank titles.
		CourseJingActivity jing = Robolectric.buildActivity(CourseJingActivity.class, cate("2", "1")).setup().get();
		Host.waitUntil(() -> dots(jing) == 1, 5000);
		assertEquals("精讲班", Host.text(jing, R.id.tv_actionbar_title));
		assertEquals("药一", tab(jing, 0));
		assertEquals("法规", tab(jing, 3));
		assertEquals("药一精讲第1讲", Host.text(Courses.row(firstChapter(jing), 0), R.id.tv_course_free_title));
	}
}
