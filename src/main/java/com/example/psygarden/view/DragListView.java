package com.example.psygarden.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The replies list of the circle's CommentMeActivity; the screen uses it as a plain ListView.
 */
public class DragListView extends ListView {

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
