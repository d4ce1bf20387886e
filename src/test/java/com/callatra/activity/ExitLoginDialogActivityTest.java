/*
 * Runs the screen shown when the account is signed in elsewhere, with a note pending in the local
 * database. Online, the note reaches the stub server's personal_notes, and re-login clears the
 * session and the local notes before LoginActivity starts. Offline, the note stays in the local
 * table after the screen is left and the user signs in again.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.callatra.ProjectApp;
import com.callatra.bean.SubmitNotesBean;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 14: signed out because the account logged in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class ExitLoginDialogActivityTest {

	/**
	 * Both the DAO session and the preferences are opened on the application context, the same
	 * state the activity reads.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void theScreenUploadsThePendingRecordsClearsTheSessionAndLeadsToLogin() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		ProjectApp.getDaoSession(app).getSubmitNotesBeanDao().insert(new SubmitNotesBean(1005L, "换了手机"));
		StubServer.store().login(StubServer.store().user("1"));

		Intent forced = new Intent(app, ExitLoginDialogActivity.class).putExtra("message", "您的账号已在其他设备登录")
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ExitLoginDialogActivity exit = Robolectric.buildActivity(ExitLoginDialogActivity.class, forced).setup().get();
		assertEquals("您的账号已在其他设备登录", text(exit, R.id.tv_message));
		// The upload starts on its own when the screen opens, before any tap, so it is awaited
		// here.
		Host.waitUntil(() -> StubServer.store().list("personal_notes").toString().contains("换了手机"), 5000);

		Host.tap(exit.findViewById(R.id.btn_re_login));
		assertTrue(exit.isFinishing());
		// An empty user_id is how a cleared session reads.
		assertEquals("", SharePreferencesUtils.readStrConfig("user_id", app));
		assertEquals(0, ProjectApp.getDaoSession(app).getSubmitNotesBeanDao().loadAll().size());
		assertEquals(LoginActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recordsWhoseUploadFailedStayForTheNextOne() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		ProjectApp.getDaoSession(app).getSubmitNotesBeanDao().insert(new SubmitNotesBean(1005L, "换了手机"));
		// With the network off, the upload the screen starts fails, which leaves the note in
		// place.
		Host.offline();

		Intent forced = new Intent(app, ExitLoginDialogActivity.class).putExtra("message", "您的账号已在其他设备登录")
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ExitLoginDialogActivity exit = Robolectric.buildActivity(ExitLoginDialogActivity.class, forced).setup().get();
		Host.tap(exit.findViewById(R.id.btn_re_login));
		assertTrue(exit.isFinishing());
		Host.online();
		Host.signIn("13800000001", "123456");
		// The note outlived the exit and the next sign-in, so it is still the first row in the
		// local table.
		assertEquals("换了手机", ProjectApp.getDaoSession(app).getSubmitNotesBeanDao().loadAll().get(0).getContent());
	}
}
