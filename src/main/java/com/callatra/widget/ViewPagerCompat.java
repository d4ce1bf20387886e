package com.callatra.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The question pages' ViewPager; the screens use it as a plain ViewPager.
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
