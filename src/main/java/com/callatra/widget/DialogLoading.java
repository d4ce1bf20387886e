/*
 * A loading dialog that cannot be cancelled, with a spinning image and an optional message. Both
 * show methods display the dialog and then post a message to a Handler, which loads the rotation
 * animation and starts it on the image. Both show methods and dismiss swallow any exception. A
 * back key press on key down dismisses the dialog itself.
 */
package com.callatra.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;

public class DialogLoading extends AlertDialog {
	private Context context;
	private ImageView img;
	private RotateAnimation refreshingAnimation;
	private TextView dialog_text;

	public DialogLoading(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		this.setCancelable(false);
		img = (ImageView) findViewById(R.id.dialog_img);
		dialog_text = (TextView) findViewById(R.id.dialog_text);

	}

	@Override
	public void show() {
		try {
			super.show();
			// The spin starts through a posted message rather than directly, so it runs after show
			// returns.
			handler.sendEmptyMessage(0);
		}catch (Exception e){
		}
	}

	/**
	 * dialog_text is set only in onCreate, which runs on the first show, so call this after
	 * showing. A null or empty message changes the text but leaves visibility as it is.
	 */
	public void setMessage(String msg) {
		if (msg != null && !msg.equals("")) {
			dialog_text.setVisibility(View.VISIBLE);
		}
		dialog_text.setText(msg);
	}


	/**
	 * Like the String version, this needs onCreate to have run, but it always makes the text
	 * visible.
	 */
	public void setMessage(int msgID) {
		dialog_text.setVisibility(View.VISIBLE);
		dialog_text.setText(msgID);
	}

	/**通过传入的文字来改变dialog的文字显示
	 * */
	public void show(String text){
		try {
			super.show();
			// The text is set after super.show, because dialog_text is only assigned once onCreate
			// has run.
			dialog_text.setText(text);
			handler.sendEmptyMessage(0);
		}catch (Exception e){
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		}catch (Exception e){
		}
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// A new animation is loaded on each show and replaces any animation already on
					// the image.
					refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating);
					// 添加匀速转动动画
					LinearInterpolator lir = new LinearInterpolator();
					refreshingAnimation.setInterpolator(lir);
					img.startAnimation(refreshingAnimation);
					break;
				default:
					break;
			}
			return false;
		}
	});


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// setCancelable(false) makes back do nothing by default, so dismissing here on key down is
		// the only way to close with back. The event still goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

}
