package com.callatra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

/** The course tab's shared moves in tests: reach list rows, pull up. */
public final class Courses {

	private Courses() {
	}

	/** The list row shown for an adapter position, scrolled into view. */
	public static View row(ListView list, int position) {
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Scrolls the list to its end and drags the pull layout up past its footer, as a user asks for more. */
	public static void pullUp(ListView list) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		row(list, list.getCount() - 1);
		View layout = (View) list.getParent();
		Host.drag(layout, layout.getHeight() - 10, -layout.getHeight() - 10);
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
