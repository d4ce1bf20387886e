package com.callatra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanjiyin.yaojishi.R;

/**
 * Ring showing a chapter's progress: of max questions, the right answers as a green arc, then the
 * wrong ones as a red arc, the rest grey.
 */
public class SpringProgressView extends View {
	private float maxCount;
	private int errCount, rightCount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public SpringProgressView(Context context) {
		this(context, null);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	/** The question count, and how many were answered wrong and right. */
	public void setMaxErrRightCount(float maxCount, int errCount, int rightCount) {
		this.maxCount = maxCount;
		this.errCount = errCount;
		this.rightCount = rightCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(getResources().getColor(R.color.gray_light));
		canvas.drawArc(oval, 0, 360, false, paint);
		if (maxCount <= 0) {
			return;
		}
		float right = 360 * Math.min(1, rightCount / maxCount);
		float err = Math.min(360 - right, 360 * errCount / maxCount);
		paint.setColor(getResources().getColor(R.color.green));
		canvas.drawArc(oval, -90, right, false, paint);
		paint.setColor(getResources().getColor(R.color.color_red));
		canvas.drawArc(oval, -90 + right, err, false, paint);
	}
}
