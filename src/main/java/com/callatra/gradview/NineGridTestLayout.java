/*
 * Lays out ImageViews in a grid with three columns. setUrlList creates one view per URL, up to the
 * allowed count. onMeasure sizes every cell as the same square and finds the height from the row
 * count. onLayout places each child in row-major order, using the same cell size.
 */
package com.callatra.gradview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of a post's pictures, three to a row in square cells: at most nine, or all of them after
 * setIsShowAll(true).
 */
public class NineGridTestLayout extends ViewGroup {
	private static final int MAX_COUNT = 9;
	private static final int COLUMNS = 3;
	/**
	 * The gap between cells in pixels, converted from 4dp when the view is built. It is 4 pixels
	 * at density 1 and 12 pixels at density 3.
	 */
	private final int spacing;
	private boolean isShowAll = false;

	public NineGridTestLayout(Context context) {
		this(context, null);
	}

	public NineGridTestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
	}

	/**
	 * Takes effect only on the next setUrlList call. Views that are already shown are not rebuilt.
	 */
	public void setIsShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	/** Shows these pictures, loaded by the image loader. */
	public void setUrlList(List<String> urlList) {
		// Removes the views from any earlier list first, so calling this again replaces the
		// pictures instead of adding to them.
		removeAllViews();
		// If there are 12 URLs, 9 are shown when isShowAll is false and all 12 when it is true. A
		// null list throws NullPointerException.
		int count = isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(imageView);
			ImageLoader.getInstance().displayImage(urlList.get(i), imageView);
		}
		requestLayout();
	}

	private int cellSize(int width) {
		// For example, with width 312, no padding and spacing 4, the cell size is (312 − 8) / 3 =
		// 101. The integer division drops any remainder, which is left as empty space at the
		// right.
		return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cell = cellSize(width);
		// The number of rows is rounded up. Four children give (4 + 2) / 3 = 2 rows, and nine give
		// 3.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		// With 2 rows of cell size 101 and spacing 4, the height is 2 × 101 + 4 = 206. An empty
		// grid takes no height apart from its padding.
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The cell size is worked out again from the laid-out width, so cells match the actual
		// bounds even if they differ from the measured width.
		int cell = cellSize(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			// Child 4 falls in column 1 and row 1. With a cell size of 101 and spacing 4, its left
			// and top are both padding + 105.
			int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
			int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
	}
}
