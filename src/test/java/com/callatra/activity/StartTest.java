/*
 * Covers the app's start: the guide on first run, the splash on later launches, the home shell and
 * its startup checks. Each test builds one screen and reads the intent it starts, then builds the
 * next screen from that intent by hand. Startup state lives in shared preferences such as
 * first_into_app, share and unlock_pub_one, and the server's version and login records steer the
 * update and session checks. Home tab switching is driven both by taps and by EventBus string
 * events.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.callatra.utils.Md5Util;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.StubServer;

/** The start: the launcher's first run, a later launch, the home shell and its checks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Host.start();
	}

	/**
	 * Class name of the next started activity; this throws if nothing was started.
	 */
	private static String started(android.app.Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * True only when a fragment with that tag is added and visible.
	 */
	private static boolean shown(HomePageActivity home, String tag) {
		Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
		return f != null && f.isVisible();
	}

	@Test
	public void firstLaunchGuidesThenAgreeingOpensHomeAndDecliningCloses() throws Exception {
		// The declined run jumps to the last of the five pages, taps start and refuses the privacy
		// dialog.
		GuideActivity declined = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) declined.findViewById(R.id.view_pager)).setCurrentItem(4);
		Host.tap(declined.findViewById(R.id.btn_start));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_un_agree));
		assertTrue(declined.isFinishing());
		// Declining closes the guide without setting first_into_app.
		assertFalse(SharePreferencesUtils.readBooleanConfig("first_into_app", false, declined));
		// the declined screen's start reply lands first; the next screen's is told by "share" set again
		Host.waitUntil(() -> !SharePreferencesUtils.readStrConfig("share", declined).isEmpty(), 5000);
		// Clearing share lets the wait below notice the second guide's own startup reply.
		SharePreferencesUtils.writeStrConfig("share", "", declined);

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(5, ((ViewGroup) guide.findViewById(R.id.ll_point_group)).getChildCount());
		View start = guide.findViewById(R.id.btn_start);
		// The start button stays hidden until the last page, index 4.
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, start.getVisibility());
		// Startup data must land first: the chapter list, an unlock_pub_one of 3 and the share
		// value.
		Host.waitUntil(() -> !SharePreferencesUtils.readStrConfig("list_chapter", guide).isEmpty()
				&& SharePreferencesUtils.readIntConfig("unlock_pub_one", guide, 0) == 3
				&& !SharePreferencesUtils.readStrConfig("share", guide).isEmpty(), 5000);

		Host.tap(start);
		Dialog privacy = ShadowDialog.getLatestDialog();
		TextView content = (TextView) privacy.findViewById(R.id.tv_content);
		((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
		Intent agreement = shadowOf(guide).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertTrue(agreement.getStringExtra("url").contains("central/app/user_agreement"));

		// Agreeing opens home with the notice link, sets first_into_app and finishes the guide.
		Host.tap(privacy.findViewById(R.id.tv_agree));
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("an empty MARK is 药学", "http://share.example/notice/xiyao.html", home.getStringExtra("notice"));
		assertTrue(SharePreferencesUtils.readBooleanConfig("first_into_app", false, guide));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterLaunchShowsTheSplashAdCountsDownAndSkipsToHome() throws Exception {
		// With first_into_app already true, the guide forwards straight to the splash screen.
		SharePreferencesUtils.writeBooleanConfig("first_into_app", true, Host.app());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Intent splash = shadowOf(guide).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
		View skip = welcome.findViewById(R.id.llay_jump);
		TextView time = (TextView) welcome.findViewById(R.id.tv_ad_time);
		// Once the ad loads, the skip control shows and the countdown reads 5.
		Host.waitUntil(() -> skip.getVisibility() == View.VISIBLE && time.getText().toString().equals("5"), 5000);
		assertEquals(3, SharePreferencesUtils.readIntConfig("unlock_pub_one", welcome, 0));
		assertFalse(SharePreferencesUtils.readStrConfig("share_img_url", welcome).isEmpty());

		Host.tap(skip);
		Intent home = shadowOf(welcome).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// Home opened by skip carries isshow as false.
		assertFalse(home.getBooleanExtra("isshow", true));
	}

	@Test
	public void aTapOnTheSplashAdOpensItsLinkAndTheNewNoticeShowsOnce() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View ad = welcome.findViewById(R.id.image_top);
		// The ad becomes tappable only after it loads; a tap opens home.
		Host.waitUntil(ad::isEnabled, 5000);
		Host.tap(ad);
		Intent main = shadowOf(welcome).getNextStartedActivity();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, main).setup().get();
		assertEquals("http://share.example/notice/xiyao.html", Host.follow(home, ADWebActivity.class).getIntent().getStringExtra("url"));
		assertEquals("http://share.example/zhiyeyaoshi/index.html", Host.follow(home, WebViewActivity.class).getIntent().getStringExtra("url"));
		// A second home built from the same intent opens only the web view, so the notice shows
		// once.
		HomePageActivity again = Robolectric.buildActivity(HomePageActivity.class, main).setup().get();
		assertEquals(WebViewActivity.class.getName(), started(again));
		assertNull("the notice just seen stays shut", shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void homeTabsSwitchByTapAndByEventAndTheDotFollowsTheFlags() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The question bank tab is the default and its label is selected.
		Host.waitUntil(() -> shown(home, "sQuestionSubjectFragment"), 5000);
		assertTrue(home.findViewById(R.id.tv_question_database).isSelected());

		Host.tap(home.findViewById(R.id.rl_shop));
		assertTrue(shown(home, "sShopFragment"));
		assertFalse(shown(home, "sQuestionSubjectFragment"));
		assertTrue(home.findViewById(R.id.tv_shop).isSelected());
		assertFalse(home.findViewById(R.id.tv_question_database).isSelected());

		// The into_live event switches to the video tab, and sShopFragmentnull switches back to
		// the shop.
		EventBus.getDefault().post("into_live");
		Host.waitUntil(() -> shown(home, "sVideoBaseFragment"), 5000);
		assertTrue(home.findViewById(R.id.tv_live_video).isSelected());
		EventBus.getDefault().post("sShopFragmentnull");
		Host.waitUntil(() -> shown(home, "sShopFragment"), 5000);

		View dot = home.findViewById(R.id.iv_comment_me_new);
		assertTrue(dot.getVisibility() != View.VISIBLE);
		// The message dot follows the my_message_new preference, read again when that event
		// arrives.
		SharePreferencesUtils.writeBooleanConfig("my_message_new", true, home);
		EventBus.getDefault().post("my_message_new");
		assertEquals(View.VISIBLE, dot.getVisibility());
	}

	@Test
	public void anUpdateTheServerDoesNotHoldBackOpensTheUpdateScreen() throws Exception {
		JsonObject version = StubServer.store().object("version");
		// An is_examine of "0" means the server no longer holds the update back, so home opens the
		// update screen with the server's message.
		version.addProperty("is_examine", "0");
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Intent[] update = new Intent[1];
		// Intents are taken one by one until the update screen's appears, so any other screen home
		// starts first is skipped; the array lets the lambda keep the match.
		Host.waitUntil(() -> (update[0] = shadowOf(home).getNextStartedActivity()) != null
				&& update[0].getComponent().getClassName().equals(ForceUpdateActivity.class.getName()), 5000);
		assertEquals(version.get("message").getAsString(), update[0].getStringExtra("message"));

		ForceUpdateActivity screen = Robolectric.buildActivity(ForceUpdateActivity.class, update[0]).setup().get();
		assertEquals(version.get("message").getAsString(), ((TextView) screen.findViewById(R.id.tv_update_message)).getText().toString());
		// Update now opens the server's app_link with a view action.
		Host.tap(screen.findViewById(R.id.btn_update_now));
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(version.get("app_link").getAsString(), link.getDataString());
	}

	@Test
	public void aLoginElsewhereEndsTheSessionAndPushFollowsTheUser() throws Exception {
		Host.signIn("13800000001", "123456");
		JPushInterface.stopPush(Host.app());
		// Push is stopped, then a second login on the server for user 1 leaves this device's
		// session stale.
		StubServer.store().login(StubServer.store().user("1"));

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Home sets the push alias to the MD5 of yaojishi1 and resumes push.
		assertEquals(Md5Util.MD5Encode("yaojishi1"), JPushInterface.alias);
		assertFalse(JPushInterface.isPushStopped(home));
		Intent[] exit = new Intent[1];
		Host.waitUntil(() -> (exit[0] = shadowOf(home).getNextStartedActivity()) != null
				&& exit[0].getComponent().getClassName().equals(ExitLoginDialogActivity.class.getName()), 5000);
		assertEquals("您的账号已在其他设备登录", exit[0].getStringExtra("message"));
		// Waiting a second and idling the looper gives any second check time to run; none may
		// start another notice.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("one check, one notice", shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void backAsksBeforeLeavingAndOtherKeysStayTheSystems() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The volume key is not handled by home, so it returns false.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertNotNull(ask);
		assertEquals(home.getString(R.string.app_close),
				((TextView) ask.findViewById(R.id.tv_custom_dialog_message)).getText().toString());
		Host.tap(ask.findViewById(R.id.btn_custom_dialog_positive));
		// Confirming the close dialog kills the app's process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
