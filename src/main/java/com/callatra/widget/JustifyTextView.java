package com.callatra.widget;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose lines are justified to both edges where the platform can do it (API 26+).
 */
public class JustifyTextView extends TextView {

	public JustifyTextView(Context context) {
		this(context, null);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
	}
}
