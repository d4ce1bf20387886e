package com.callatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.lanjiyin.yaojishi.R;

import java.util.List;

/**
 * Vertical news ticker: shows the given views one at a time, each moving up out as the next moves
 * in.
 */
public class UPMarqueeView extends ViewFlipper {
	private static final int INTERVAL = 3000;

	public UPMarqueeView(Context context) {
		this(context, null);
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		setInAnimation(context, R.anim.marquee_bottom_in);
		setOutAnimation(context, R.anim.slide_bottom_to_top);
	}

	/** Replaces the shown views and starts turning them when there are several. */
	public void setViews(List<View> views) {
		stopFlipping();
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		if (views.size() > 1) {
			startFlipping();
		}
	}
}
