/*
 * Implements Pullable for a ListView: pulling down needs the first item fully shown from the top
 * padding, and pulling up needs the last item to end within the bottom padding.
 */
package com.callatra.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可以下拉、上拉的 ListView：在顶部时可下拉，滑到底部时可上拉，空列表两者都可以。
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		// The first visible position alone is not enough, because row 0 can be partly scrolled
		// off; its top must reach the padding.
		return getFirstVisiblePosition() == 0 && getChildCount() > 0
				&& getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		return getLastVisiblePosition() == getCount() - 1 && getChildCount() > 0
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}
}
