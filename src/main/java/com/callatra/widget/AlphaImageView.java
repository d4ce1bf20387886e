/*
 * Gives an image view press feedback by fading it to 70% opacity on touch down and back to full on
 * up, cancel or outside. Each fade takes 200 ms. Every event is still passed to
 * ImageView.onTouchEvent, so its click behaviour is unchanged.
 */
package com.callatra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class AlphaImageView extends ImageView {

	public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaImageView(Context context) {
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events other than these four, such as moves, start no animation and leave the current
		// one alone.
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

		// Without fill-after the view would return to full opacity after 200 ms even while the
		// finger is still down.
		startAlphaAnimation.setFillAfter(true);
		startAnimation(startAlphaAnimation);
	}

	private void cancel() {
		// Begins at 0.7 whatever the current alpha is, since the new animation replaces the
		// running one.
		AlphaAnimation cancelAlphaAnimation = new AlphaAnimation(0.7F, 1.0F);
		cancelAlphaAnimation.setDuration(200);

		cancelAlphaAnimation.setFillAfter(true);
		startAnimation(cancelAlphaAnimation);
	}
}
