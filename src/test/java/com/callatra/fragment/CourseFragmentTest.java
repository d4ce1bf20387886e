package com.callatra.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import com.callatra.widget.NavigationTabStrip;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course tab: banner, categories and free-video tabs; a free list pages and routes each tap. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

	@Before
	public void setUp() {
		Host.start();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBannerCategoriesAndTabsAndOpensAClass() throws Exception {
		FragmentActivity tab = Courses.host(new CourseFragment(), "sVideoBaseFragment");
		Host.waitUntil(() -> text(tab, R.id.tv_course_zhi).equals("直播间"), 5000);
		assertEquals("精讲班", text(tab, R.id.tv_course_jing));
		assertEquals("冲刺班", text(tab, R.id.tv_course_chong));
		assertEquals("点睛班", text(tab, R.id.tv_course_dian));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_gallery).getVisibility());
		assertEquals(2, ((ViewGroup) tab.findViewById(R.id.linearLayout2)).getChildCount());
		NavigationTabStrip tabs = (NavigationTabStrip) tab.findViewById(R.id.nts_top);
		assertEquals(3, tabs.getChildCount());
		assertEquals("名师讲座", ((TextView) tabs.getChildAt(1)).getText().toString());

		Host.tap(tab.findViewById(R.id.iv_course_chong));
		Intent next = Courses.started(tab);
		assertEquals(CourseChongActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("cate_id"));
		assertEquals("0", next.getStringExtra("is_chapter"));
	}
}
