/*
 * Fades a button to 70% opacity while it is pressed and back to full opacity when the touch ends,
 * is cancelled or lands outside. Each fade lasts 200 ms. onTouchEvent only starts these animations
 * and never consumes the event, so the Button's own click and press handling still runs through
 * super.
 */
package com.callatra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

public class AlphaButton extends Button {

	public AlphaButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AlphaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaButton(Context context) {
		super(context);
	}

	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the four listed actions pick an animation; moves and any other actions leave the
		// current fade running.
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

	/**
	 * 渐变动画开始
	 */
	private void start() {
		AlphaAnimation startAlphaAnimation = new AlphaAnimation(1.0F, 0.7F);
		startAlphaAnimation.setDuration(200);

		// Fill-after holds the view at 0.7 once the 200 ms end, so it stays dimmed until cancel
		// runs rather than snapping back while still held.
		startAlphaAnimation.setFillAfter(true);
		startAnimation(startAlphaAnimation);
	}

	/**
	 * 渐变动画取消
	 */
	private void cancel() {
		// The fade always begins at 0.7, because startAnimation replaces whatever fade is running
		// when the touch ends.
		AlphaAnimation cancelAlphaAnimation = new AlphaAnimation(0.7F, 1.0F);
		cancelAlphaAnimation.setDuration(200);

		cancelAlphaAnimation.setFillAfter(true);
		startAnimation(cancelAlphaAnimation);
	}
}
