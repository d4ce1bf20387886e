/*
 * Opens the personal tab through Personal.openTab, or from the question tab's home, and checks its
 * header, the one-time notice, the bank-switch popup and where each row leads. State is prepared
 * in the two preference helpers, the DAO sessions and the stub server store before the tab opens,
 * because the fragment reads it while building its views. Navigation is checked by tapping a view
 * and reading the next started activity from the host's shadow. Signed out, the rows lead to login
 * instead.
 */
package com.callatra.fragment;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.callatra.ProjectApp;
import com.callatra.activity.InviteCodeActivity;
import com.callatra.activity.MyCircleNewActivity;
import com.callatra.activity.PersonalInfoEditActivity;
import com.callatra.activity.QuestionCommentActivity;
import com.callatra.activity.SystemMessageActivity;
import com.callatra.activity.ViewPagerActivity;
import com.callatra.activity.WebViewActivity;
import com.callatra.bean.SubmitAnsweredQuestionBean;
import com.callatra.db.SettingSharePreferencesUtils;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.shop.GouMaiXiangQingActivity;
import com.callatra.testing.Host;
import com.callatra.testing.Personal;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;
import stubserver.StubServer;

/** The personal tab (jobs 1, 5-7, 10, 11): its header and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	/**
	 * Context for every preference and DAO access in these tests.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * Taps a view inside the fragment and pops the next intent its activity started; this is null
	 * if the tap started nothing.
	 */
	private Intent tapAndNext(PersonalCenterFragment tab, int id) {
		Host.tap(tab.getView().findViewById(id));
		return shadowOf(tab.getActivity()).getNextStartedActivity();
	}

	/** The dialogs shown so far that are a one-time notice (the question tab's is off in the test). */
	private static List<Dialog> notices() {
		// Matches dialogs whose window holds the notice's dismiss view. ShadowDialog keeps every
		// dialog shown during the test, even after dismissal, so a count of 1 after reopening
		// means no second notice appeared.
		List<Dialog> found = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getWindow().findViewById(R.id.show_person_nomessage) != null) {
				found.add(d);
			}
		}
		return found;
	}

	/**
	 * Native graphics and a fixed 360x640 dp xhdpi screen give a real layout, so the widths and
	 * window positions checked below are nonzero.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void headerShowsTheUserTheExamCountdownTheUnreadDotAndTheNoticeOnce() throws Exception {
		Host.signIn("13800000001", "123456");
		// The unread flag set here should show the message dot in the header.
		SharePreferencesUtils.writeBooleanConfig("my_message_new", true, app);
		SharePreferencesUtils.writeBooleanConfig("show_main_switch_is", false, app);
		View tab = Personal.openTab().getView();

		assertEquals("示例用户", text(tab, R.id.tv_username));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_set).getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_message_new).getVisibility());
		// The countdown label is filled in only after the exam time arrives, so it is awaited.
		Host.waitUntil(() -> text(tab, R.id.tv_exam_time).matches("距离\\d{4}年执业药师考试还剩"), 5000);
		// new_exam_time is stored in epoch ms in the settings store; the time left must be under a
		// year.
		long left = SettingSharePreferencesUtils.readLongConfig("new_exam_time", app, 0) - System.currentTimeMillis();
		assertTrue(left > 0 && left < 366L * 24 * 3600 * 1000);
		// One second of idling lets the ticking countdown draw its digits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The three day digits together equal the whole days left, padded to three: 100.5 days
		// left reads "100".
		assertEquals(String.format("%03d", left / (24 * 3600 * 1000)), text(tab, R.id.tv_day1) + text(tab, R.id.tv_day2) + text(tab, R.id.tv_day3));
		ViewGroup digits = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.tv_exam_day)).getChildAt(0);
		// The last digit view must lie fully inside the tab width, so the countdown is not cut off
		// at 360 dp.
		View seconds = digits.getChildAt(digits.getChildCount() - 1);
		int[] at = new int[2];
		seconds.getLocationInWindow(at);
		assertTrue(seconds.getWidth() > 0 && at[0] + seconds.getWidth() <= tab.getWidth());

		List<Dialog> notices = notices();
		assertEquals(1, notices.size());
		assertTrue(notices.get(0).isShowing());
		// Tapping the dismiss view closes the notice; opening the tab again must not add a second
		// one.
		Host.tap(notices.get(0).getWindow().findViewById(R.id.show_person_nomessage));
		assertFalse(notices.get(0).isShowing());
		Personal.openTab();
		assertEquals(1, notices().size());
	}

	@Test
	public void signedOutTheHeaderAsksToLogInAndTheRowsOpenLogin() throws Exception {
		PersonalCenterFragment tab = Personal.openTab();
		assertEquals("点击登录", text(tab.getView(), R.id.tv_username));
		assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_set).getVisibility());
		assertEquals("com.callatra.activity.LoginActivity", tapAndNext(tab, R.id.ll_invite_code).getComponent().getClassName());
		assertEquals("com.callatra.activity.LoginActivity", tapAndNext(tab, R.id.tv_personal_info).getComponent().getClassName());
	}

	@Test
	public void theAvatarOpensFullSizeAndTheAgreementOpensInTheWebPage() throws Exception {
		Host.signIn("13800000001", "123456");
		SharePreferencesUtils.writeStrConfig("avatar", "http://user.service.example/Uploads/avatar/1_1.jpg", app);
		PersonalCenterFragment tab = Personal.openTab();

		Intent avatar = tapAndNext(tab, R.id.mycenter_icon);
		assertEquals(ViewPagerActivity.class.getName(), avatar.getComponent().getClassName());
		assertEquals(0, avatar.getIntExtra("position", -1));
		assertEquals("http://user.service.example/Uploads/avatar/1_1_b.jpg", avatar.getStringArrayListExtra("list").get(0));

		Intent agreement = tapAndNext(tab, R.id.tv_agree);
		assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("用户协议及隐私政策", agreement.getStringExtra("title"));
		assertTrue(agreement.getStringExtra("url").contains("user_agreement"));
		assertTrue(new String(new URL(agreement.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h3>用户协议及隐私政策</h3>"));
	}

	@Test
	public void switchingTheBankUploadsPendingRecordsAndResyncsTheOtherBank() throws Exception {
		SharePreferencesUtils.writeStrConfig("mark", "Zhongyao", app);
		// Personal.bank is called once per mark, with the mark switched before each call, so each
		// bank gets its own questions.
		Personal.bank(5001L, "A");
		SharePreferencesUtils.writeStrConfig("mark", "Xiyao", app);
		Personal.bank(1001L, "C", 1004L, "A");
		Host.signIn("13800000001", "123456");
		// An unsubmitted answer to 1001 in the starting bank must reach the server's
		// question_answers after the switch.
		ProjectApp.getDaoSession(app).getSubmitAnsweredQuestionBeanDao().insert(new SubmitAnsweredQuestionBean(1001L, "C", "1"));
		// This favourite of 5001 exists only on the server, so once it appears in the local
		// favourites DAO the new bank has synced.
		JsonObject collected = new JsonObject();
		collected.addProperty("user_id", "1");
		collected.addProperty("question_id", "5001");
		StubServer.store().list("question_collect").add(collected);
		// the bank shown at the start has synced before the user switches
		FragmentActivity home = QuestionTab.open().getActivity();
		// The personal center is reached from the question tab's home and then looked up by its
		// fragment tag.
		Host.tap(home.findViewById(R.id.rl_personal_center));
		PersonalCenterFragment tab = (PersonalCenterFragment) home.getSupportFragmentManager().findFragmentByTag("sPersonalCenterFragment");

		Host.tap(tab.getView().findViewById(R.id.tv_switch_question));
		// The switch popup is the latest PopupWindow; wheel item 1 is the second bank, which the
		// toast names.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.wv_subject)).setCurrentItem(1);
		Host.tap(popup.getContentView().findViewById(R.id.tv_ok));

		assertEquals("中药学题库", ShadowToast.getTextOfLatestToast());
		assertEquals("Zhongyao", SharePreferencesUtils.readStrConfig("mark", app));
		// login_database_uid is the user id followed by the mark, so it changes with the bank.
		assertEquals("1Zhongyao", SharePreferencesUtils.readStrConfig("login_database_uid", app));
		Host.waitUntil(() -> ProjectApp.getDaoSession(app).getFavoritesBeanDao().load(5001L) != null
				&& SharePreferencesUtils.readStrConfig("Zhongyao11", app).equals("0"), 5000);
		// The new bank's question download can take longer, so 6 questions are awaited for up to
		// 20000 ms.
		Host.waitUntil(() -> ProjectApp.getTiKuDaoSession(app).getQuestionInfoBeanDao().count() == 6, 20000);
		assertTrue(StubServer.store().list("question_answers").toString().contains("\"question_id\":\"1001\""));
	}

	@Test
	public void cancellingTheSwitchAfterScrollingKeepsTheBankAndItsRecords() throws Exception {
		Host.signIn("13800000001", "123456");
		SharePreferencesUtils.writeIntConfig("unlock_one", 3, app);
		PersonalCenterFragment tab = Personal.openTab();

		Host.tap(tab.getView().findViewById(R.id.tv_switch_question));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.wv_subject)).setCurrentItem(1);
		// Cancelling after the wheel has moved must leave the mark, the uid and the unlock_one
		// value of 3 untouched.
		Host.tap(popup.getContentView().findViewById(R.id.tv_cancle));

		assertFalse(popup.isShowing());
		assertEquals("Xiyao", SharePreferencesUtils.readStrConfig("mark", app));
		assertEquals("1Xiyao", SharePreferencesUtils.readStrConfig("login_database_uid", app));
		assertEquals(3, SharePreferencesUtils.readIntConfig("unlock_one", app, 0));
	}

	@Test
	public void theRowsHandOnToTheirScreensAndTheMessageDotClears() throws Exception {
		Host.signIn("13800000001", "123456");
		SharePreferencesUtils.writeBooleanConfig("my_message_new", true, app);
		SharePreferencesUtils.writeStrConfig("mark", "Xiyao", app);
		SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true", true, app);
		PersonalCenterFragment tab = Personal.openTab();

		// Opening messages clears the unread flag and hides the dot; assertNotEquals accepts
		// either GONE or INVISIBLE.
		assertEquals(SystemMessageActivity.class.getName(), tapAndNext(tab, R.id.rl_my_message).getComponent().getClassName());
		assertFalse(SharePreferencesUtils.readBooleanConfig("my_message_new", true, app));
		assertNotEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_message_new).getVisibility());
		// Opening comments clears the new-comment flag set before the tab opened.
		assertEquals(QuestionCommentActivity.class.getName(), tapAndNext(tab, R.id.rl_my_comment).getComponent().getClassName());
		assertFalse(SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", true, app));
		assertEquals(MyCircleNewActivity.class.getName(), tapAndNext(tab, R.id.rl_comment_me).getComponent().getClassName());
		assertEquals(GouMaiXiangQingActivity.class.getName(), tapAndNext(tab, R.id.ll_order).getComponent().getClassName());
		assertEquals(InviteCodeActivity.class.getName(), tapAndNext(tab, R.id.ll_invite_code).getComponent().getClassName());
		assertEquals(PersonalInfoEditActivity.class.getName(), tapAndNext(tab, R.id.tv_personal_info).getComponent().getClassName());
	}
}
