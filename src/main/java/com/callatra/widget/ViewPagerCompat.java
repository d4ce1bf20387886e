/*
 * Watches raw touches before the pager handles them, to notice a swipe that cannot turn the page
 * because the pager already sits at either end; every event still goes on to the pager unchanged.
 */
package com.callatra.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.callatra.interfaceclass.onDialogShareClickListener;

/**
 * The question pages' ViewPager: tells its listener when the user swipes past the first page (0)
 * or past the last one (1).
 */
public class ViewPagerCompat extends ViewPager {

	private onDialogShareClickListener listener;
	private float downX;

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnListener(onDialogShareClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null && getAdapter() != null) {
			float dx = ev.getX() - downX;
			// A swipe counts only beyond a quarter of the width: on a 1080 px pager that is 270
			// px, so a 200 px drag reports nothing.
			int slop = getWidth() / 4;
			if (dx < -slop && getCurrentItem() == getAdapter().getCount() - 1) {
				listener.onclickIntBack(1);
			} else if (dx > slop && getCurrentItem() == 0) {
				listener.onclickIntBack(0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
