package com.callatra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lanjiyin.yaojishi.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The course tab's shared moves in tests: host a tab as HomePageActivity does, reach list rows, pull up. */
public final class Courses {

	private Courses() {
	}

	/** A bare activity holding the fragment in HomePageActivity's container, under the tag it uses. */
	public static FragmentActivity host(Fragment fragment, String tag) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout frame = new FrameLayout(activity);
		frame.setId(R.id.framlayout_main);
		activity.setContentView(frame);
		activity.getSupportFragmentManager().beginTransaction().add(R.id.framlayout_main, fragment, tag).commit();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The list row shown for an adapter position, scrolled into view. */
	public static View row(ListView list, int position) {
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A user's tap on a list item that the list itself handles (group headers, children). */
	public static void tapItem(ListView list, int position) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list to its end and drags the pull layout up past its footer, as a user asks for more. */
	public static void pullUp(ListView list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row(list, list.getCount() - 1);
		View layout = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		float from = layout.getHeight() - 10, to = from - 2 * layout.getHeight();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The activity the screen started last, by class name; fails when none. */
	public static Intent started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity started");
		}
		return next;
	}
}
