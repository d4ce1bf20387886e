package com.callatra.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.callatra.ProjectApp;
import com.callatra.activity.HomePageActivity;
import com.callatra.bean.DaoSessionPCC;
import com.callatra.testing.Host;
import com.callatra.testing.Personal;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the shop tests share: a signed-in user, screens and the next screen, touch, the area tables. */
public final class ShopTesting {

	private ShopTesting() {
	}

	/** A fresh server and user 1 (13800000001, addresses in Hangzhou and Beijing, two paid orders) signed in. */
	public static void signedIn() throws Exception {
		Personal.start();
		Host.signIn("13800000001", "123456");
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, opened as the system would. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the list's row as a user would. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets two seconds of the app's time pass (animations, delayed posts), a frame at a time. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	/** A finger dragged over the view from one height to another. */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** The area and postage tables, as the home screen's question tab fills them from the server when it starts. */
	static void provinceTables() throws InterruptedException {
		Robolectric.buildActivity(HomePageActivity.class).setup();
		DaoSessionPCC db = ProjectApp.getDaoSessionPcc(RuntimeEnvironment.getApplication());
		Host.waitUntil(() -> db.getProvinceCityCountryBeanDao().count() > 0 && db.getDeliveryPriceBeanDao().count() > 0, 10000);
	}
}
