package com.callatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The question subjects' ExpandableListView; the screen uses it as a plain ExpandableListView.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
