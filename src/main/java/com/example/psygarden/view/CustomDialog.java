package com.example.psygarden.view;

import android.content.Context;

/**
 * The circle screens' name for com.callatra.widget.CustomDialog: the same confirmation dialog.
 */
public class CustomDialog extends com.callatra.widget.CustomDialog {

	public CustomDialog(Context context, int type) {
		super(context, type);
	}
}
