package com.callatra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callatra.activity.LoginActivity;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;
import com.lanjiyin.yaojishi.R;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

	/** Until the next start(), plain http finds no server: only what the app sends over https reaches the stub. */
	public static void httpsOnly() {
		System.clearProperty("http.proxyHost");
	}

	private static NetworkInfo lostNetwork;

	/** The device loses its network, as the app's connectivity checks see it, until online(). */
	public static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		lostNetwork = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** The network that offline() took away is back. */
	public static void online() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(lostNetwork);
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

	/** A user's tap on an item of a list or grid (the row its adapter binds), as tap() times it. */
	public static void tapItem(AdapterView<?> list, int position) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger dragged over the view from one height to another. */
	public static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Lets two seconds of the app's time pass (animations, delayed posts), a frame at a time. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	/** The screen the activity started last, which must be this one, opened as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getName() + " to start, not " + next);
		}
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** LoginActivity with the phone and password typed and 登录 tapped. */
	public static LoginActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
		tap(login.findViewById(R.id.bt_login));
		return login;
	}

	/** A bare activity holding the tab's fragment in HomePageActivity's container, under the tag it uses. */
	public static FragmentActivity host(Fragment fragment, String tag) {
		return host(Robolectric.buildActivity(FragmentActivity.class).setup(), fragment, tag);
	}

	/** host(), in the activity of a controller that the test keeps (to have the system save and rebuild it). */
	public static FragmentActivity host(ActivityController<FragmentActivity> controller, Fragment fragment, String tag) {
		FragmentActivity activity = container(controller.get());
		activity.getSupportFragmentManager().beginTransaction().add(R.id.framlayout_main, fragment, tag).commit();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Gives the activity HomePageActivity's container, where a tab's fragment goes. */
	public static FragmentActivity container(FragmentActivity activity) {
		FrameLayout frame = new FrameLayout(activity);
		frame.setId(R.id.framlayout_main);
		activity.setContentView(frame);
		return activity;
	}

	/** Signs in through LoginActivity as a user would, waiting until its records sync ends. */
	public static void signIn(String phone, String password) throws InterruptedException {
		LoginActivity login = login(phone, password);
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
