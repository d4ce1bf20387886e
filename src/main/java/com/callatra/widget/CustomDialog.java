package com.callatra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

/**
 * Confirmation dialog: a message with a positive button, and with type 2 a negative button too
 * (type 1 has only the positive one). The callers' listeners decide when it closes.
 */
public class CustomDialog extends Dialog {
	private TextView tv_message;
	private Button btn_positive, btn_negative;

	public CustomDialog(Context context, int type) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_custom);
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		tv_message = (TextView) findViewById(R.id.tv_custom_dialog_message);
		btn_positive = (Button) findViewById(R.id.btn_custom_dialog_positive);
		btn_negative = (Button) findViewById(R.id.btn_custom_dialog_negative);
		if (type == 1) {
			btn_negative.setVisibility(View.GONE);
		}
	}

	/** Whether a tap outside the dialog closes it. */
	public void isOutTouchDismiss(boolean dismiss) {
		setCanceledOnTouchOutside(dismiss);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	public void setMessage(int resId) {
		tv_message.setText(resId);
	}

	public void setPositiveBtn(int textId, View.OnClickListener listener) {
		btn_positive.setText(textId);
		btn_positive.setOnClickListener(listener);
	}

	public void setNegativeBtn(int textId, View.OnClickListener listener) {
		btn_negative.setText(textId);
		btn_negative.setOnClickListener(listener);
	}

	/** Closes at once, without the window's exit animation. */
	public void dismissNoAnimaltion() {
		getWindow().setWindowAnimations(0);
		dismiss();
	}
}
