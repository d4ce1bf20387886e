/*
 * A full-screen tip dialog with one close button, which a tap outside does not dismiss. Any
 * dismissal writes the preference flag is_show_frist_answer as true.
 */
package com.callatra.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonUtil;

public class DialogAnswerTips extends AlertDialog {
	private Context context;
	private Window window = null;

	public DialogAnswerTips(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_answer_tips);
		window = getWindow();
		this.setCanceledOnTouchOutside(false);

		// Stretches the window to the screen width and height reported by CommonUtil; getWindow
		// must have run first.
		int width = CommonUtil.getScreenWidth(context);
		int height = CommonUtil.getScreenHeight(context);
		window.setLayout(width, height);

		findViewById(R.id.answer_tips_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// Setting the flag here and not in the button listener also records it when the dialog
		// closes another way that reaches dismiss.
		SharePreferencesUtils.writeBooleanConfig("is_show_frist_answer", true, context);
		super.dismiss();
	}
}
