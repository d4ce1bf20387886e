package com.callatra.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose current group header stays pinned at the top while its children
 * scroll, pushed up by the next group's header. Tapping the pinned header collapses or expands
 * its group. The adapter says, through IphoneTreeHeaderAdapter, how the header looks.
 */
public class IphoneTreeView extends ExpandableListView {
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private IphoneTreeHeaderAdapter mAdapter;
	private boolean mHeaderTouched;

	public IphoneTreeView(Context context) {
		super(context);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The view drawn as the pinned header (usually a group row). */
	public void setHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		configureHeaderView();
		if (mHeaderViewVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	/** Places the header for the first visible row: hidden (0), at the top (1) or pushed up (2). */
	private void configureHeaderView() {
		mHeaderViewVisible = false;
		if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		if (group < 0) {
			return;
		}
		int height = mHeaderView.getMeasuredHeight();
		int top = 0;
		int alpha = 255;
		switch (mAdapter.getTreeHeaderState(group, child)) {
			case 0:
				return;
			case 2:
				int bottom = getChildAt(0).getBottom();
				if (bottom < height) {
					top = bottom - height;
					alpha = 255 * (height + top) / height;
				}
				break;
			default:
				break;
		}
		mAdapter.configureTreeHeader(mHeaderView, group, child, alpha);
		mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + height);
		mHeaderViewVisible = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mHeaderTouched = mHeaderViewVisible && ev.getY() <= mHeaderView.getBottom();
		}
		if (mHeaderTouched) {
			if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() <= mHeaderView.getBottom()) {
				headerClick();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void headerClick() {
		int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (mAdapter.getHeadViewClickStatus(group) == 0) {
			collapseGroup(group);
			mAdapter.onHeadViewClick(group, 1);
		} else {
			expandGroup(group);
			mAdapter.onHeadViewClick(group, 0);
		}
		setSelectedGroup(group);
	}

	public interface IphoneTreeHeaderAdapter {
		/** 0: no header, 1: header at the top, 2: header being pushed up by the next group. */
		int getTreeHeaderState(int groupPosition, int childPosition);

		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		/** status 1: the group was collapsed from the header, 0: expanded again. */
		void onHeadViewClick(int groupPosition, int status);

		int getHeadViewClickStatus(int groupPosition);
	}
}
