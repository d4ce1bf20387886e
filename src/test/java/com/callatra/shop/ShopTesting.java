package com.callatra.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.callatra.testing.Host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the shop tests share: a signed-in user, a fragment's host, the last toast, the next screen. */
final class ShopTesting {

	private ShopTesting() {
	}

	/** A fresh server and user 1 (13800000001, addresses in Hangzhou and Beijing, two paid orders) signed in. */
	static void signedIn() throws InterruptedException {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	/** Shows the fragment full screen in a plain activity, as the home screen shows its tabs. */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, opened as the system would. */
	static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(screen, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets two seconds of the app's time pass (animations, delayed posts), a frame at a time. */
	static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		}
	}

	/** A finger dragged over the view from one height to another. */
	static void drag(android.view.View view, float fromY, float toY) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Taps the list's row as a user would. */
	static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
