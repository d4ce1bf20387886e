package com.callatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout; QuestionSubjectFragment declares one and uses none of it yet.
 */
public class StickyLayout extends LinearLayout {

	public StickyLayout(Context context) {
		super(context);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
