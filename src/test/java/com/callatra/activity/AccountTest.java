/*
 * Drives the registration and password-recovery screens end to end under Robolectric, against the
 * stub account server the tests use after Host.start(). Verification codes are read directly from
 * the stub's store with smsCode, so a test can enter either the real code or one that is certain
 * to be wrong. Registration checks the preferences saved after sign-up and that the login screen
 * also finishes. Recovery checks that a later sign-in works with the new password.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register and recover a password from the login screen, against the stub account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		Host.start();
	}

	/**
	 * Sets the EditText's text directly, without sending key events.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The code the stub's SMS would carry. */
	private static String smsCode(String type, String phone) {
		// Codes are stored under "type:phone"; for example, "1:13912345678" holds that number's
		// registration code, and type "2" is used for recovery.
		return StubServer.store().object("verify_codes").get(type + ":" + phone).getAsString();
	}

	@Test
	public void registerSignsTheNewUserInAndClosesLogin() throws Exception {
		// Robolectric does not launch the activity that a tap starts, so the test builds
		// RegisterActivity itself from the captured intent.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.tap(login.findViewById(R.id.bt_register));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		assertEquals("注册", Host.text(register, R.id.bt_submit));
		type(register, R.id.edt_phone, "13912345678");
		Host.tap(register.findViewById(R.id.tv_send_code));
		// The send button is disabled once the code request is under way, and the test waits for
		// that before it reads the code.
		Host.waitUntil(() -> !register.findViewById(R.id.tv_send_code).isEnabled(), 5000);
		// Picks a code that must differ from the real one: "111111" if the real code happens to be
		// "000000", otherwise "000000".
		type(register, R.id.edt_verify_code, "000000".equals(smsCode("1", "13912345678")) ? "111111" : "000000");
		type(register, R.id.edt_pwd, "abc12345");
		Host.tap(register.findViewById(R.id.bt_submit));
		Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);

		// A second code is requested, and the code read after the sent toast is the one that gets
		// submitted.
		Host.tap(register.findViewById(R.id.tv_send_code));
		Host.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
		type(register, R.id.edt_verify_code, smsCode("1", "13912345678"));
		Host.tap(register.findViewById(R.id.bt_submit));
		Host.waitUntil(register::isFinishing, 5000);

		// The new account is expected to get user id "3" and a nickname built from the phone's
		// last four digits, 5678.
		assertEquals("3", SharePreferencesUtils.readStrConfig("user_id", register));
		assertEquals("药师5678", SharePreferencesUtils.readStrConfig("nickname", register));
		assertTrue("login closes on the RegisterActivity event", login.isFinishing());
	}

	@Test
	public void aNewPasswordIsTheOneThatSignsIn() throws Exception {
		// The screen is started with extra type 1, and with that extra its submit button shows the
		// label checked next.
		Intent intent = new Intent().putExtra("type", 1);
		ForgetPwdPhoneActivity forget = Robolectric.buildActivity(ForgetPwdPhoneActivity.class, intent).setup().get();
		assertEquals("找回密码", Host.text(forget, R.id.bt_submit));
		// The ten-digit number is rejected with the check-phone toast, and that toast is asserted
		// right after the tap with no wait.
		type(forget, R.id.edt_phone, "1380000000");
		Host.tap(forget.findViewById(R.id.tv_send_code));
		assertEquals(forget.getString(R.string.toast_check_phone), ShadowToast.getTextOfLatestToast());

		type(forget, R.id.edt_phone, "13800000001");
		Host.tap(forget.findViewById(R.id.tv_send_code));
		Host.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
		type(forget, R.id.edt_verify_code, smsCode("2", "13800000001"));
		type(forget, R.id.edt_pwd, "newpass99");
		Host.tap(forget.findViewById(R.id.bt_submit));
		Host.waitUntil(forget::isFinishing, 5000);

		// Signing in with the new password must give user id "1", the stub account that owns this
		// number.
		Host.signIn("13800000001", "newpass99");
		assertEquals("1", SharePreferencesUtils.readStrConfig("user_id", forget));
	}
}
