package com.callatra.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.callatra.interfaceclass.onDialogClickListener;
import com.lanjiyin.yaojishi.R;

/**
 * Bottom input bar for a comment or reply. Send hands the trimmed text to the listener and closes;
 * empty text only shows a tip. The optional content fills the field (editing) and the hint names
 * the target, e.g. "回复" plus a nickname.
 */
public class DialogInput extends AlertDialog implements View.OnClickListener {
	private onDialogClickListener clickListener;
	private String content = "", hint = "";
	private EditText et_input;

	public DialogInput(Context context, onDialogClickListener clickListener) {
		super(context, R.style.MyDialog);
		this.clickListener = clickListener;
	}

	public DialogInput(Context context, onDialogClickListener clickListener, String content, String hint) {
		this(context, clickListener);
		this.content = content;
		this.hint = hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// AlertDialog keeps the keyboard away unless these flags are cleared.
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		et_input = (EditText) findViewById(R.id.et_dialog_input);
		if (content != null && !content.equals("")) {
			et_input.setText(content);
			et_input.setSelection(content.length());
		}
		if (hint != null && !hint.equals("")) {
			et_input.setHint(hint);
		}
		findViewById(R.id.btn_dialog_input_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = et_input.getText().toString().trim();
		if (text.equals("")) {
			Toast.makeText(getContext(), R.string.enter_reply_content_tip, Toast.LENGTH_SHORT).show();
			return;
		}
		clickListener.onclickStringBack(text);
		dismiss();
	}
}
