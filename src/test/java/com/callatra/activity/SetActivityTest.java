/*
 * Tests the settings screen and logout while signed in as the seeded user. Settings rows toggle
 * push, open their pages and redownload records, and each opened intent is read right after the
 * tap. Logout goes through a confirm dialog, then uploads the queued notes and favourites before
 * clearing the user. When an upload is refused the user stays signed in with the queue kept. State
 * is checked in shared preferences, the local DAO tables and the stub server's lists.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.callatra.ProjectApp;
import com.callatra.bean.SubmitFavoritesBean;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.fragment.PersonalCenterFragment;
import com.callatra.testing.Host;
import com.callatra.testing.Personal;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Settings (job 12) and logging out (job 13), signed in as the seeded user 1. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	/**
	 * Application context used to read and write shared preferences and open the DAO session.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/**
	 * Taps the view and returns the next intent the activity started, or null if the tap started
	 * none.
	 */
	private static Intent tapAndNext(Activity a, int id) {
		Host.tap(a.findViewById(id));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void theRowsSwitchPushAndOpenTheirPages() throws Exception {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("1.0", text(set, R.id.tv_version));
		// Unchecking the push box writes is_jpush as false and stops JPush; checking it again
		// restarts push.
		Host.tap(set.findViewById(R.id.checkBox_msg));
		assertFalse(SharePreferencesUtils.readBooleanConfig("is_jpush", true, app));
		assertTrue(JPushInterface.stopped);
		Host.tap(set.findViewById(R.id.checkBox_msg));
		assertFalse(JPushInterface.stopped);

		Intent intro = tapAndNext(set, R.id.tv_function_Introduction);
		assertEquals(ImageViewActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("功能介绍", intro.getStringExtra("title"));
		// The rate row opens the market page for this app's own package.
		assertEquals("market://details?id=" + app.getPackageName(), tapAndNext(set, R.id.tv_to_score).getDataString());
		assertEquals(FeedbackActivity.class.getName(), tapAndNext(set, R.id.tv_feedback).getComponent().getClassName());
		assertEquals(AboutAppActivity.class.getName(), tapAndNext(set, R.id.tv_about).getComponent().getClassName());
	}

	@Test
	public void feedbackIsSentToTheServer() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Host.tap(feedback.findViewById(R.id.bt_submit));
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
		Host.tap(feedback.findViewById(R.id.bt_submit));
		Host.waitUntil(feedback::isFinishing, 5000);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(StubServer.store().list("personal_feedback").toString().contains("希望增加夜间模式"));
	}

	@Test
	public void aboutShowsANewerVersionAndOpensTheUpdate() throws Exception {
		// Raising the server's new_version to 2 makes the about screen report an upgrade.
		StubServer.store().object("version").addProperty("new_version", 2);
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		Host.waitUntil(() -> text(about, R.id.tv_app_version).contains("有可升级版本"), 5000);
		assertTrue(text(about, R.id.tv_xiyao_qq_chart).contains("西药交流群"));

		Intent update = tapAndNext(about, R.id.rl_check_version);
		assertEquals(ForceUpdateActivity.class.getName(), update.getComponent().getClassName());
		// The update opened from about is not forced, so is_force_update is "0".
		assertEquals("0", update.getStringExtra("is_force_update"));
		assertEquals("http://pharmacist.example/Public/download/yaojishi.apk", update.getStringExtra("app_link"));
	}

	@Test
	public void redownloadingTheRecordsRestoresTheServersFavourites() throws Exception {
		Personal.bank(1004L, "A");
		// With local favourites wiped, only the redownload row can bring record 1004 back from the
		// server.
		ProjectApp.getDaoSession(app).getFavoritesBeanDao().deleteAll();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		Host.tap(set.findViewById(R.id.tv_update_answered));
		Host.waitUntil(() -> ProjectApp.getDaoSession(app).getFavoritesBeanDao().load(1004L) != null, 5000);
	}

	/**
	 * Opens settings, taps exit, checks the confirm text and accepts; the activity is returned so
	 * callers can check how logout ended.
	 */
	private SetActivity confirmLogout() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		Host.tap(set.findViewById(R.id.tv_exit));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否确定退出登录", text(confirm.getWindow().getDecorView(), R.id.tv_custom_dialog_message));
		Host.tap(confirm.findViewById(R.id.btn_custom_dialog_positive));
		return set;
	}

	@Test
	public void logoutUploadsThePendingRecordsThenSignsOut() throws Exception {
		// A queued note, a queued favourite and a mark preference are set up before logout.
		ProjectApp.getDaoSession(app).getSubmitNotesBeanDao().insert(new SubmitNotesBean(1005L, "记住：先看题干"));
		ProjectApp.getDaoSession(app).getSubmitFavoritesBeanDao().insert(new SubmitFavoritesBean(1006L));
		SharePreferencesUtils.writeStrConfig("mark", "Xiyao", app);
		// The personal tab is opened first so that its signed-out state can be checked after
		// logout.
		PersonalCenterFragment tab = Personal.openTab();

		SetActivity set = confirmLogout();
		Host.waitUntil(set::isFinishing, 5000);
		// Logout clears user_id but keeps the mark preference.
		assertEquals("", SharePreferencesUtils.readStrConfig("user_id", app));
		assertEquals("Xiyao", SharePreferencesUtils.readStrConfig("mark", app));
		// Both queued records reach the server before the user is signed out.
		assertTrue(StubServer.store().list("personal_notes").toString().contains("记住：先看题干"));
		assertTrue(StubServer.store().list("question_collect").toString().contains("\"question_id\":\"1006\""));
		assertEquals("点击登录", text(tab.getView(), R.id.tv_username));
		assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_set).getVisibility());
	}

	@Test
	public void aRefusedUploadKeepsTheUserSignedIn() throws Exception {
		ProjectApp.getDaoSession(app).getSubmitNotesBeanDao().insert(new SubmitNotesBean(1005L, "笔记"));
		// A stale token makes the server refuse the note upload, so logout stops: the screen stays
		// open, user_id stays 1 and the queued note is kept.
		SharePreferencesUtils.writeStrConfig("token", "stale", app);
		SetActivity set = confirmLogout();
		Host.waitUntil(() -> "上传笔记记录失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertFalse(set.isFinishing());
		assertEquals("1", SharePreferencesUtils.readStrConfig("user_id", app));
		assertEquals(1, ProjectApp.getDaoSession(app).getSubmitNotesBeanDao().loadAll().size());
	}
}
