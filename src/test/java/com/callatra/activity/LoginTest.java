/*
 * Drives the login screen against the stub server and checks what a login leaves behind: the
 * account fields in shared preferences, and the favourite, note, answered and wrong records synced
 * into the local DAO tables. Each test starts a fresh host. The answered helper seeds the stub
 * before a login reads it. Failed logins must leave user_id empty, whether the server refuses them
 * or the form does.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.callatra.ProjectApp;
import com.callatra.bean.DaoSession;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.callatra.testing.Personal;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 2: log in with phone and password; the records sync and the unlock list. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * Appends one answer row for user 1 to the stub's question_answers list; it must run before
	 * the login so the sync can find it.
	 */
	private static void answered(String questionId, String answer) {
		JsonObject a = new JsonObject();
		a.addProperty("user_id", "1");
		a.addProperty("question_id", questionId);
		a.addProperty("answer", answer);
		StubServer.store().list("question_answers").add(a);
	}

	@Test
	public void loginStoresTheAccountAndSyncsTheRecordsIntoTheLocalTables() throws Exception {
		// Read as question id and key, 1001 answered C matches its key while 1003 answered A,B
		// misses A,B,C,E. So 1001 is expected right ("1"), 1003 wrong ("0"), and 1003 the only
		// wrong record.
		Personal.bank(1001L, "C", 1002L, "B", 1003L, "A,B,C,E", 1004L, "A");
		answered("1001", "C");
		answered("1003", "A,B");
		Host.httpsOnly();
		LoginActivity login = Host.login("13800000001", "123456");
		// The assertions below run only once both the screen is finishing and Xiyao1 reads "1",
		// within ten seconds.
		Host.waitUntil(() -> login.isFinishing() && "1".equals(SharePreferencesUtils.readStrConfig("Xiyao1", app)), 10000);

		assertEquals("1", SharePreferencesUtils.readStrConfig("user_id", app));
		assertEquals("示例用户", SharePreferencesUtils.readStrConfig("nickname", app));
		// The stored phone keeps the first three and last four digits and stars the middle four:
		// 13800000001 becomes 138****0001.
		assertEquals("138****0001", SharePreferencesUtils.readStrConfig("local_save_phone_number", app));
		DaoSession records = ProjectApp.getDaoSession(app);
		assertEquals(1004L, (long) records.getFavoritesBeanDao().loadAll().get(0).getQuestion_id());
		assertEquals("首过消除只见于口服给药", records.getNotesBeanDao().load(1002L).getContent());
		assertEquals("1", records.getAnsweredQuestionBeanDao().load(1001L).getIs_right());
		assertEquals("0", records.getAnsweredQuestionBeanDao().load(1003L).getIs_right());
		assertEquals(1, records.getWrongBeanDao().loadAll().size());
		assertEquals(1003L, (long) records.getWrongBeanDao().loadAll().get(0).getQuestion_id());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = Host.login("13800000001", "999999");
		Host.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertFalse(login.isFinishing());
		assertEquals("", SharePreferencesUtils.readStrConfig("user_id", app));
	}

	@Test
	public void aPhoneOtherThanElevenDigitsOrAPasswordOutsideSixToSixteenIsRefusedBeforeAsking() throws Exception {
		// No wait follows these calls, so each refusal toast must already show when it is checked;
		// the inputs are a ten-digit phone, then five- and seventeen-character passwords.
		Host.login("1380000001", "123456");
		assertEquals(app.getString(R.string.toast_check_phone), ShadowToast.getTextOfLatestToast());
		Host.login("13800000001", "12345");
		assertEquals(app.getString(R.string.toast_pwd_format), ShadowToast.getTextOfLatestToast());
		Host.login("13800000001", "12345678901234567");
		assertEquals(app.getString(R.string.toast_pwd_format), ShadowToast.getTextOfLatestToast());
		assertTrue(SharePreferencesUtils.readStrConfig("user_id", app).isEmpty());
	}
}
