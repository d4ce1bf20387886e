package com.callatra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.callatra.activity.LoginActivity;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.lanjiyin.yaojishi.R;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What every area's Robolectric tests share: the stub server, the user's grants, bounded waits. */
public final class Host {

	private Host() {
	}

	/**
	 * Starts the stub server once (pointing the JVM's proxy and trust settings at it), gives it
	 * its seeded state again (each test is a new install against a fresh server) and grants the
	 * storage permissions as the user would at the system prompt. Call it before the first
	 * request, e.g. in @Before.
	 */
	public static int start() {
		int port = StubServer.start();
		StubServer.store().reset();
		forgetEarlierTests();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return port;
	}

	/** Idles the main looper until the condition holds (replies are posted there); fails after timeoutMs. */
	public static void waitUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMs + " ms");
			}
			Thread.sleep(20);
		}
	}

	/** A user's tap: a second later than the last one (the app ignores taps within 500 ms), then idle. */
	public static void tap(View view) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in through LoginActivity as a user would, waiting until its records sync ends. */
	public static void signIn(String phone, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
		tap(login.findViewById(R.id.bt_login));
		waitUntil(login::isFinishing, 10000);
		if (SharePreferencesUtils.readStrConfig("user_id", login).isEmpty()) {
			throw new AssertionError("sign-in refused");
		}
	}

	public static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A new default EventBus (screens of earlier tests, never destroyed, stay subscribed to the
	 * old one) and the tap guard's last tap forgotten (the clock starts again with each test, so an
	 * earlier test's tap could fall within 500 ms of this test's first).
	 */
	private static void forgetEarlierTests() {
		try {
			Field bus = EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
			Field tap = CommonUtil.class.getDeclaredField("lastClickTime");
			tap.setAccessible(true);
			tap.set(null, -500L);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
