/*
 * Dims a text view to 70% opacity while touched and restores it when the touch ends, is cancelled
 * or falls outside. Each fade runs for 200 ms. The animations are only a side effect, and the
 * result of onTouchEvent always comes from TextView's own handling.
 */
package com.callatra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class AlphaTextView extends TextView {

	public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlphaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaTextView(Context context) {
		super(context);
	}

	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down, up, cancel and outside are handled, so a move keeps the current fade going.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://触控屏幕的瞬间
				start();
				break;
			case MotionEvent.ACTION_UP://触控结束
				cancel();
				break;
			case MotionEvent.ACTION_CANCEL://手指没有从控件上松开，就移开了
				cancel();
				break;
			case MotionEvent.ACTION_OUTSIDE://手指已经滑出了控件
				cancel();
				break;
		}

		return super.onTouchEvent(event);
	}

	private void start() {
		AlphaAnimation startAlphaAnimation = new AlphaAnimation(1.0F, 0.7F);
		startAlphaAnimation.setDuration(200);

		// Fill-after keeps the dimmed alpha after the animation finishes, until cancel replaces
		// it.
		startAlphaAnimation.setFillAfter(true);
		startAnimation(startAlphaAnimation);
	}

	private void cancel() {
		// This always starts from 0.7, so a quick tap jumps to 0.7 before fading back to 1.0.
		AlphaAnimation cancelAlphaAnimation = new AlphaAnimation(0.7F, 1.0F);
		cancelAlphaAnimation.setDuration(200);

		cancelAlphaAnimation.setFillAfter(true);
		startAnimation(cancelAlphaAnimation);
	}
}
