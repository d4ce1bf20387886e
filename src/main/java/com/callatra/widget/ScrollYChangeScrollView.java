package com.callatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position on every scroll change.
 */
public class ScrollYChangeScrollView extends ScrollView {
	private OnScrollListener onScrollListener;

	public ScrollYChangeScrollView(Context context) {
		super(context);
	}

	public ScrollYChangeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		/** scrollY: the new vertical scroll position in pixels. */
		void onScroll(int scrollY);
	}
}
