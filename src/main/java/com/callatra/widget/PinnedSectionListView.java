/*
 * Draws a copy of the current section row over the top of the list after the normal children are
 * drawn. dispatchDraw finds the nearest section row at or above the first visible row, builds and
 * caches that row's view from the adapter, then draws it, shifted up once the next section row
 * reaches it. The adapter, or the one wrapped for header views, must implement
 * PinnedSectionListAdapter; otherwise nothing is pinned.
 */
package com.callatra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (those of a view type the adapter calls pinned) stay at the top
 * while their section scrolls under them, pushed up by the next section row.
 */
public class PinnedSectionListView extends ListView {
	private View pinnedView;
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Dropping the cached view makes the next draw build it from the new adapter.
		pinnedView = null;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Adapter positions start after header views; while a header is still the first visible
		// row, first is negative and nothing is pinned.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0 || first < 0) {
			return;
		}
		int section = first;
		// Walks back from the first visible row to the nearest section row; if none lies above,
		// nothing is drawn.
		while (section >= 0 && (section >= adapter.getCount() || !isPinned(adapter, section))) {
			section--;
		}
		if (section < 0) {
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			// convertView is null, so the adapter builds a new view that is never attached to the
			// list; it is reused only while the same section stays pinned.
			pinnedView = adapter.getView(section, null, this);
			pinnedPosition = section;
		}
		// The copy is laid out at the list's inner width, then shifted right by the left padding
		// when drawn.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = pinnedView.getMeasuredHeight();
		pinnedView.layout(0, 0, width, height);
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < adapter.getCount() && isPinned(adapter, position)) {
				// Pushes the copy up: with height 40 and the next section row's top at 25, offset
				// is -15; a top of 40 or more keeps offset 0.
				offset = Math.min(0, getChildAt(i).getTop() - height);
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedView.draw(canvas);
		canvas.restore();
	}

	public interface PinnedSectionListAdapter extends ListAdapter {
		/** Whether rows of this view type are section rows that get pinned. */
		boolean isItemViewTypePinned(int viewType);
	}
}
