/*
 * Builds one TextView per page from the adapter's titles, then follows the pager as its
 * page-change listener: onPageSelected stores currentPosition, recolours the titles and scrolls
 * the chosen one toward the middle, and dispatchDraw paints the bar under the title at
 * currentPosition. Titles are built only in setViewPager, which needs the pager's adapter already
 * set.
 */
package com.callatra.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling row of the pager's page titles with a bar under the shown page's title. Tapping a
 * title shows its page; setViewTable(n) makes n titles fill the width.
 */
public class PagerSlidingTab extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private int currentPosition = 0;
	/**
	 * 0 leaves each title as wide as its text plus padding.
	 */
	private int visibleTabCount = 0;
	/**
	 * Both start as opaque black until set.
	 */
	private int selectedTextColor = 0xFF000000, tabTextColor = 0xFF000000;
	private final int indicatorHeight;

	public PagerSlidingTab(Context context) {
		this(context, null);
	}

	public PagerSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any page-change listener the pager already had.
		pager.setOnPageChangeListener(this);
		tabsContainer.removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTab.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Picks up a pager already moved off page 0, so the right title is marked from the start.
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	/** How many titles share the width; the others are reached by scrolling. */
	public void setViewTable(int count) {
		visibleTabCount = count;
		requestLayout();
	}

	public void setIndicatorColorResource(int resId) {
		indicatorPaint.setColor(getResources().getColor(resId));
		invalidate();
	}

	/** The shown page's title colour. */
	public void setTextColorResource(int resId) {
		selectedTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/** The other titles' colour. */
	public void setTabTextColorResource(int resId) {
		tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? selectedTextColor : tabTextColor);
		}
		// Invalidating also moves the bar to the new currentPosition.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (visibleTabCount > 0) {
			// Equal shares: a 1080 px width with 4 visible gives 270 px per title. Set before the
			// scroll view measures, so it takes effect in this pass.
			int tabWidth = MeasureSpec.getSize(widthMeasureSpec) / visibleTabCount;
			for (int i = 0; i < tabsContainer.getChildCount(); i++) {
				tabsContainer.getChildAt(i).getLayoutParams().width = tabWidth;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			// Drawn after the children, across the title's full width at the bottom edge.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		updateTabStyles();
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the title: in a 1080 px strip, a 270 px title at left 810 scrolls to 405.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
