package com.example.psygarden.view;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

/**
 * Makes a range of a TextView's characters hop up and down in a loop, one after another when set
 * to wave. stopJumping() ends it and leaves the text still.
 */
public final class JumpingBeans {
	private final TextView textView;
	private final ValueAnimator animator;

	private JumpingBeans(TextView textView, ValueAnimator animator) {
		this.textView = textView;
		this.animator = animator;
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	public void stopJumping() {
		animator.cancel();
		textView.setText(textView.getText().toString());
	}

	public static class Builder {
		private final TextView textView;
		private int start, end;
		private boolean isWave;
		private int loopDuration = 1300;

		private Builder(TextView textView) {
			this.textView = textView;
		}

		/** The characters from start to end (exclusive) jump. */
		public Builder makeTextJump(int start, int end) {
			this.start = start;
			this.end = end;
			return this;
		}

		/** true: each character starts a little after the one before it. */
		public Builder setIsWave(boolean isWave) {
			this.isWave = isWave;
			return this;
		}

		/** Milliseconds of one loop. */
		public Builder setLoopDuration(int loopDuration) {
			this.loopDuration = loopDuration;
			return this;
		}

		public JumpingBeans build() {
			final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
			animator.setDuration(loopDuration);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			SpannableString text = new SpannableString(textView.getText());
			int count = Math.max(1, end - start);
			for (int i = start; i < end; i++) {
				float delay = isWave ? (float) (i - start) / count / 2 : 0;
				text.setSpan(new BeanSpan(animator, delay), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(text);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					textView.invalidate();
				}
			});
			animator.start();
			return new JumpingBeans(textView, animator);
		}
	}

	/** Raises its character during its half of the loop. */
	private static class BeanSpan extends MetricAffectingSpan {
		private final ValueAnimator animator;
		private final float delay;

		BeanSpan(ValueAnimator animator, float delay) {
			this.animator = animator;
			this.delay = delay;
		}

		@Override
		public void updateDrawState(TextPaint tp) {
			float t = animator.getAnimatedFraction() - delay;
			if (t > 0 && t < 0.5f) {
				tp.baselineShift -= (int) (Math.sin(t * 2 * Math.PI) * tp.getTextSize() / 4);
			}
		}

		@Override
		public void updateMeasureState(TextPaint tp) {
		}
	}
}
