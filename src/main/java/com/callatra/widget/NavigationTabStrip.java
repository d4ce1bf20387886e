/*
 * Horizontal row of equal-width text tabs kept in step with a ViewPager: tapping a tab moves the
 * pager to that page and highlights the tab, and page changes from swiping highlight the matching
 * tab through onPageSelected. mIndex remembers the highlighted tab, so setTitles keeps that
 * selection when the tabs are rebuilt, and setTitles may run before or after setViewPager.
 */
package com.callatra.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

/**
 * Row of tab titles over a ViewPager: tapping a title shows its page, and the title of the shown
 * page is highlighted.
 */
public class NavigationTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private int mIndex = 0;

	public NavigationTabStrip(Context context) {
		this(context, null);
	}

	public NavigationTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTitles(String[] titles) {
		// Old tabs are removed first, so calling again replaces rather than appends.
		removeAllViews();
		// 12 dp turned into pixels for this screen's density, used as padding on every side of
		// each tab.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < titles.length; i++) {
			// A final copy of i so each click listener keeps its own tab's index.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
					// Highlights at once rather than waiting for onPageSelected, so the tab also
					// updates when no pager is set.
					select(index);
				}
			});
			// Width 0 with weight 1 splits the row equally among all tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// If mIndex lies beyond the new titles, no tab ends up highlighted.
		select(mIndex);
	}

	/** Follows the pager from now on and shows page index. */
	public void setViewPager(ViewPager viewPager, int index) {
		mViewPager = viewPager;
		// setOnPageChangeListener replaces any listener set earlier on the pager.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(index);
		select(index);
	}

	private void select(int index) {
		mIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == index);
			// The selected tab gets the title color and all others the gray font color, so exactly
			// one is marked when index is in range.
			tab.setTextColor(getResources().getColor(i == index ? R.color.color_title_bg : R.color.gray_font));
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
