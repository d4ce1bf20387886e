/*
 * Plays a 300 ms reveal on a view, which grows downward from its top edge while fading in.
 */
package com.callatra.utils;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 展开动画：视图从顶部向下展开并淡入
 */
public class Slit {
	private static final long DURATION = 300;

	public void start(View view) {
		// With the pivot at the top edge, scaleY 0 to 1 keeps the top fixed and unrolls the view
		// downward.
		view.setPivotY(0);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f),
				ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
		set.setDuration(DURATION);
		set.start();
	}
}
