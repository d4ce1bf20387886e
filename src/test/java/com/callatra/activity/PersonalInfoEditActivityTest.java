/*
 * Edits the signed-in user's profile against the stub: nickname, sex, a school picked through
 * province and school lists, a major found by search, and an avatar from a file. setUp gives the
 * stub user school 11 before the screen opens, then waits until it shows that school, so each test
 * starts from a loaded form. Pickers are followed as started screens and their results handed back
 * by hand with back, innermost first. Saved values are read from shared preferences and from the
 * stub's user record.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/** Job 4: edit the personal info, with the school and major pickers and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The stub's record for user 1; tests seed it before acting and read back what a save sent.
	 */
	private JsonObject user;
	private PersonalInfoEditActivity edit;

	@Before
	public void setUp() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		user = StubServer.store().user("1");
		user.addProperty("school_id", "11");
		edit = Robolectric.buildActivity(PersonalInfoEditActivity.class).setup().get();
		// The school field must be enabled and show 北京大学, the name expected for school_id 11,
		// before any test touches the form.
		Host.waitUntil(() -> edit.findViewById(R.id.tv_school).isEnabled()
				&& text(edit, R.id.tv_school).equals("北京大学"), 5000);
	}

	/** Hands a finished picker's result back to the screen that started it. */
	private static void back(Activity from, Activity picker) {
		ShadowActivity result = shadowOf(picker);
		assertTrue(picker.isFinishing());
		// Passes the picker's own start intent with its result code and data; the picker must
		// already be finishing, or the assertion fails.
		shadowOf(from).receiveResult(picker.getIntent(), result.getResultCode(), result.getResultIntent());
	}

	@Test
	public void theNicknameSexAndPickedSchoolAndMajorAreSaved() throws Exception {
		((EditText) edit.findViewById(R.id.edt_nickname)).setText("药学小王");
		edit.findViewById(R.id.rb_female).performClick();

		Host.tap(edit.findViewById(R.id.tv_school));
		RegisterSelectOneActivity provinces = Host.follow(edit, RegisterSelectOneActivity.class);
		assertEquals(2, ((ListView) provinces.findViewById(R.id.lv_select)).getAdapter().getCount());
		shadowOf((ListView) provinces.findViewById(R.id.lv_select)).performItemClick(1);
		RegisterSelectTwoActivity schools = Host.follow(provinces, RegisterSelectTwoActivity.class);
		shadowOf((ListView) schools.findViewById(R.id.lv_select)).performItemClick(0);
		// Results go up one level at a time: the school list answers the province list, which then
		// answers the edit screen.
		back(provinces, schools);
		back(edit, provinces);
		assertEquals("中国药科大学", text(edit, R.id.tv_school));

		Host.tap(edit.findViewById(R.id.tv_major));
		RegisterSelectOneActivity majors = Host.follow(edit, RegisterSelectOneActivity.class);
		EditText search = (EditText) majors.findViewById(R.id.ed_search);
		search.setText("临床药剂");
		// The search action opens a separate results screen, followed below, rather than filtering
		// the list in place.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		RegisterSelectFourActivity found = Host.follow(majors, RegisterSelectFourActivity.class);
		ListView results = (ListView) found.findViewById(R.id.lv_select);
		Host.waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1, 5000);
		shadowOf(results).performItemClick(0);
		back(majors, found);
		back(edit, majors);
		assertEquals("药物制剂（临床药剂）", text(edit, R.id.tv_major));

		Host.tap(edit.findViewById(R.id.bt_save));
		Host.waitUntil(edit::isFinishing, 5000);
		assertEquals("药学小王", SharePreferencesUtils.readStrConfig("nickname", app));
		assertEquals("女", SharePreferencesUtils.readStrConfig("sex_str", app));
		assertEquals(1, SharePreferencesUtils.readIntConfig("user_nickname_is_editor", app, 0));
		// The second province's first school gave school_id 21, and the single search hit gave
		// major_id 1022.
		assertEquals("21", user.get("school_id").getAsString());
		assertEquals("1022", user.get("major_id").getAsString());
	}

	@Test
	public void theNicknameChangesOnlyOnce() throws Exception {
		// With is_edit set to 1, a save with a new nickname is expected to toast 昵称只能修改一次 and
		// leave the record's nickname as it was.
		user.addProperty("is_edit", 1);
		((EditText) edit.findViewById(R.id.edt_nickname)).setText("再改一次");
		Host.tap(edit.findViewById(R.id.bt_save));
		Host.waitUntil(() -> "昵称只能修改一次".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("示例用户", user.get("nickname").getAsString());
	}

	@Test
	public void aPickedPictureBecomesTheAvatar() throws Exception {
		File picture = new File(app.getCacheDir(), "picked.jpg");
		// Five bytes beginning with the JPEG start-of-image marker; the count five is what
		// avatar_bytes and the download below are checked against.
		Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
		Host.tap(edit.findViewById(R.id.iv_avatar));
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		Host.waitUntil(() -> !SharePreferencesUtils.readStrConfig("avatar", app).isEmpty(), 5000);
		assertEquals(user.get("avatar").getAsString(), SharePreferencesUtils.readStrConfig("avatar", app));
		assertEquals(5, user.get("avatar_bytes").getAsInt());
		// The stored avatar URL, with .jpg replaced by _b.jpg, is fetched and must return the same
		// five bytes.
		assertEquals(5, new URL(user.get("avatar").getAsString().replace(".jpg", "_b.jpg")).openStream().readAllBytes().length);
	}
}
