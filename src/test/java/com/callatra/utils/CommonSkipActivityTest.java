/*
 * Checks where CommonSkipActivity.SkipActivity sends each banner link. Every link is followed from
 * one plain activity, and the test reads back the intent that activity started. Plain keywords
 * such as "tongji" or "dayi" are tested for a signed-in user. JSON links of type "web" or "good"
 * are tested without signing in. For a signed-out user, each link leads only to the login screen.
 * The "shangcheng" keyword is checked through the EventBus event it posts rather than through an
 * intent.
 */
package com.callatra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callatra.activity.CourseJingActivity;
import com.callatra.activity.HighQuestionActivity;
import com.callatra.activity.LoginActivity;
import com.callatra.activity.MoldTestActivity;
import com.callatra.activity.RandomCreatePagerActivity;
import com.callatra.activity.StatisticalActivity;
import com.callatra.activity.VideoLivingActivity;
import com.callatra.activity.WebViewActivity;
import com.callatra.activity.askbar.MEPensonInfo;
import com.callatra.shop.GoodsDetailActivity;
import com.callatra.shop.bean.ShopSonBean;
import com.callatra.testing.Courses;
import com.callatra.testing.Host;
import com.example.psygarden.activity.CircleTopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/** Banner links: each keyword's screen (login first when signed out), the shop tab, web pages, the browser, goods. */
@RunWith(RobolectricTestRunner.class)
public class CommonSkipActivityTest {

	/**
	 * Every link is followed from this one screen, so after each link its shadow holds what that
	 * link started.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Holds the last String that the default EventBus delivered while this test object was
	 * registered.
	 */
	private String event;

	/**
	 * Follows a link from the screen and returns the intent that Courses.started reports for it.
	 */
	private Intent follow(String link) {
		CommonSkipActivity.SkipActivity(link, screen);
		return Courses.started(screen);
	}

	private void assertOpens(String link, Class<?> page) {
		assertEquals(link, page.getName(), follow(link).getComponent().getClassName());
	}

	/**
	 * This EventBus delivers events to public onEvent methods by parameter type, so while
	 * registered this object receives every posted String.
	 */
	public void onEvent(String event) {
		this.event = event;
	}

	@Test
	public void keywordsOpenTheirScreensForASignedInUser() throws Exception {
		// The keyword screens are tested for a signed-in user; the signed-out test below expects
		// each of them to lead only to login.
		Host.start();
		Host.signIn("13800000001", "123456");
		assertOpens("tongji", StatisticalActivity.class);
		assertOpens("dayi", MEPensonInfo.class);
		assertOpens("gaopintimu", HighQuestionActivity.class);
		assertOpens("suijizuti", RandomCreatePagerActivity.class);
		assertOpens("monikaochang", MoldTestActivity.class);
		assertOpens("quanchengjing", CourseJingActivity.class);
		// Only the cate_id extra is checked here: "quanchengdian" carries "4", while
		// "quanchengzhi" below carries "5".
		assertEquals("4", follow("quanchengdian").getStringExtra("cate_id"));
		Intent live = follow("quanchengzhi");
		assertEquals(VideoLivingActivity.class.getName(), live.getComponent().getClassName());
		assertEquals("5", live.getStringExtra("cate_id"));
		Intent circle = follow("quanziwork");
		assertEquals(CircleTopicListActivity.class.getName(), circle.getComponent().getClassName());
		assertEquals("3", circle.getStringExtra("bbs_cate_id"));
		Intent goods = follow("shangchengdian");
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("103", ((ShopSonBean) goods.getSerializableExtra("shopBean")).getGoods_id());

		// The object is registered only around this one call, so the String caught is the one that
		// "shangcheng" posted.
		EventBus.getDefault().register(this);
		CommonSkipActivity.SkipActivity("shangcheng", screen);
		EventBus.getDefault().unregister(this);
		// "shangcheng" switches to the shop tab by posting the text "sShopFragmentnull" instead of
		// starting a screen; the assertNull confirms nothing was started.
		assertEquals("sShopFragmentnull", event);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void jsonLinksOpenAWebPageTheBrowserOrAGood() {
		// With is_out "0", the link opens the in-app web view, which carries the url and title
		// from the JSON.
		Intent web = follow("{\"type\":\"web\",\"is_out\":\"0\",\"url\":\"http://www.example/notice.html\",\"title\":\"考试公告\"}");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example/notice.html", web.getStringExtra("url"));
		assertEquals("考试公告", web.getStringExtra("title"));
		// With is_out "1", the URL goes to an outside app through ACTION_VIEW, with the URL as the
		// intent's data.
		Intent browser = follow("{\"type\":\"web\",\"is_out\":\"1\",\"url\":\"http://www.example/live.html\"}");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.example/live.html", browser.getDataString());
		Intent goods = follow("{\"type\":\"good\",\"goodsId\":\"103\"}");
		assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("103", ((ShopSonBean) goods.getSerializableExtra("shopBean")).getGoods_id());
	}

	@Test
	public void aSignedOutUserIsSentOnlyToLogin() {
		// No sign-in happens in this test, so each of the four links, including the shop tab's,
		// must start LoginActivity.
		for (String link : new String[] {"quanchengjing", "quanchengchong", "shangcheng", "tongji"}) {
			assertOpens(link, LoginActivity.class);
			// After the login intent has been taken, nothing else may be queued: login is the only
			// screen the link starts.
			assertNull(link, shadowOf(screen).getNextStartedActivity());
		}
	}
}
