/*
 * Wraps the given adapter so each row is a SwipeRow holding the content and a button strip to its
 * right. Touches reach swipe through onInterceptTouchEvent and onTouchEvent; swipe changes the
 * touched row's offset, and layout reads that offset to slide the content left and uncover the
 * strip. Only setOpen and setAdapter change mOpenRow, and setOpen also fires the open and close
 * callbacks. getView shuts each row it hands out, so an open state never follows a recycled row to
 * another position.
 */
package com.callatra.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView whose rows slide left under a finger to show the menu the SwipeMenuCreator builds.
 * A row stays open when slid past half its menu; tapping elsewhere closes it. A menu button tells
 * the listener the row and button, and the row closes unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private OnMenuStateChangeListener mOnMenuStateChangeListener;
	private ListAdapter mAdapter;
	private SwipeRow mTouchRow, mOpenRow;
	private float mDownX, mDownY;
	/**
	 * The row's offset when the finger went down, so dragging an already open row goes on from its
	 * open position, not from 0.
	 */
	private int mDownOffset;
	private boolean mSwiping;
	/**
	 * Set when the down only closed another row; onTouchEvent then consumes the rest of that
	 * gesture, so no click or scroll follows it.
	 */
	private boolean mClosingTouch;
	private final int mTouchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		mOnMenuStateChangeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenRow = null;
		mAdapter = adapter;
		// mAdapter keeps the caller's adapter for getSwipEnableByPosition while the list shows the
		// wrapper; mOpenRow is dropped because it belongs to the old rows.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** The swipeable row under the point, or null. */
	private SwipeRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		// pointToPosition gives an adapter position and getChildAt wants a child index: position
		// 12 with first visible 10 is child 2.
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		if (!(child instanceof SwipeRow)) {
			return null;
		}
		SwipeRow row = (SwipeRow) child;
		if (mAdapter instanceof BaseSwipListAdapter && !((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(row.position)) {
			return null;
		}
		return row;
	}

	private void setOpen(SwipeRow row, boolean open) {
		// Taken before mOpenRow changes, so the listener hears only real changes: shutting a row
		// that was not open fires nothing.
		boolean wasOpen = row == mOpenRow;
		row.setOffset(open ? row.menuWidth() : 0);
		mOpenRow = open ? row : (mOpenRow == row ? null : mOpenRow);
		if (mOnMenuStateChangeListener != null && open != wasOpen) {
			if (open) {
				mOnMenuStateChangeListener.onMenuOpen(row.position);
			} else {
				mOnMenuStateChangeListener.onMenuClose(row.position);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mClosingTouch = false;
			mTouchRow = rowAt(ev.getX(), ev.getY());
			mDownOffset = mTouchRow == null ? 0 : mTouchRow.offset;
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				// A touch outside the open row only closes it.
				setOpen(mOpenRow, false);
				mTouchRow = null;
				mClosingTouch = true;
				// True on the down hands the whole gesture to onTouchEvent, where mClosingTouch
				// swallows it.
				return true;
			}
		}
		// swipe is asked only when the list itself does not intercept; a move it claims takes the
		// gesture away from the row's children, such as the menu buttons.
		return super.onInterceptTouchEvent(ev) || swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Order matters: a closing touch is consumed outright, and a move that swipe claims never
		// reaches the list's own scrolling.
		return mClosingTouch || swipe(ev) || super.onTouchEvent(ev);
	}

	/** Slides the touched row; true while a horizontal swipe is under way. */
	private boolean swipe(MotionEvent ev) {
		// A row with no buttons has menuWidth 0 and cannot slide.
		if (mTouchRow == null || mTouchRow.menuWidth() == 0) {
			return false;
		}
		float dx = mDownX - ev.getX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// A swipe starts only when the horizontal move passes both the slop and the
				// vertical move, so vertical drags still scroll the list.
				if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					mSwiping = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					// The list forgets the touch, so no click or long press follows.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeStart(mTouchRow.position);
					}
				}
				if (mSwiping) {
					// Clamped to 0..menuWidth: with a 300 px menu, an open row dragged 50 px
					// further left stays at 300, and dragged 120 px right goes to 180.
					mTouchRow.setOffset((int) Math.max(0, Math.min(mTouchRow.menuWidth(), mDownOffset + dx)));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					// Past half the menu it snaps open, else shut: with a 300 px menu an offset of
					// 151 opens and 150 closes.
					setOpen(mTouchRow, mTouchRow.offset > mTouchRow.menuWidth() / 2);
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeEnd(mTouchRow.position);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/** The row: the adapter's view, with the menu to its right, out of sight until slid in. */
	private class SwipeRow extends ViewGroup {
		View content;
		final LinearLayout menuView;
		int position;
		/**
		 * Pixels the content is slid left, 0 when shut and menuWidth when open.
		 */
		int offset;

		/**
		 * Makes one TextView per item at the item's pixel width and the row's full height; each
		 * click reads position at click time, so it reports the row's current position after
		 * reuse.
		 */
		SwipeRow(View content, final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			addView(content);
			menuView = new LinearLayout(getContext());
			final List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = items.get(i);
				TextView button = new TextView(getContext());
				button.setText(item.title);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(item.titleColor);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				if (item.background != 0) {
					button.setBackgroundResource(item.background);
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean keepOpen = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						if (!keepOpen) {
							setOpen(SwipeRow.this, false);
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		void setContent(View view) {
			removeView(content);
			content = view;
			addView(content, 0);
		}

		/**
		 * Sum of the buttons' layout widths, worked out on each call: buttons of 180 and 120 give
		 * 300.
		 */
		int menuWidth() {
			int width = 0;
			for (int i = 0; i < menuView.getChildCount(); i++) {
				width += menuView.getChildAt(i).getLayoutParams().width;
			}
			return width;
		}

		void setOffset(int offset) {
			this.offset = offset;
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = content.getLayoutParams();
			// A fixed pixel height in the content's layout params is kept; otherwise the content
			// chooses its own height.
			int heightSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			// Both children shift left by offset: at 0 the menu starts at the row's right edge,
			// out of view, and at full offset its right edge meets the row's.
			content.layout(-offset, 0, width - offset, b - t);
			menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), b - t);
		}
	}

	/** Hands the given adapter's rows out wrapped in SwipeRows. */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a SwipeRow is reused, and the content inside it is what the wrapped adapter
			// gets to recycle.
			SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				// Each new row gets its own menu; with no creator it stays empty and the row
				// cannot slide.
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeRow(content, menu);
			} else if (row.content != content) {
				row.setContent(content);
			}
			// A reused row may be the open one; setOpen clears mOpenRow and reports the close with
			// the old position before position is overwritten.
			if (row == mOpenRow) {
				setOpen(row, false);
			}
			row.position = position;
			row.setOffset(0);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	public interface OnMenuItemClickListener {
		/** index: the button's place in the menu; true keeps the row open. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}
}
