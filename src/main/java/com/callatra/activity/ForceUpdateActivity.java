/*
 * Shows an update notice with a button that opens app_link through an ACTION_VIEW intent. A forced
 * update hides the later button and the back arrow and turns the back key into an app exit.
 */
package com.callatra.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callatra.ProjectApp;
import com.lanjiyin.yaojishi.R;

/**
 * 版本更新：显示更新说明，"立即更新"打开下载地址 app_link；is_force_update 为 "1" 时不能跳过，返回键退出应用
 */
public class ForceUpdateActivity extends BaseActivity implements View.OnClickListener {

	private boolean isForce;

	@Override
	public void setContentView() {
		setTitle(getString(R.string.update_title));
		setContentView(R.layout.activity_force_update);
	}

	@Override
	public void init() {
		// Any value other than "1", including a missing extra, makes the update optional.
		isForce = "1".equals(getIntent().getStringExtra("is_force_update"));
		((TextView) findViewById(R.id.tv_update_message)).setText(getIntent().getStringExtra("message"));
		findViewById(R.id.btn_update_later).setVisibility(isForce ? View.GONE : View.VISIBLE);
		mBtnActionbarBack.setVisibility(isForce ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setListenerForWidget() {
		findViewById(R.id.btn_update_now).setOnClickListener(this);
		findViewById(R.id.btn_update_later).setOnClickListener(this);
	}

	@Override
	public void onEventMainThread(String event) {
	}

	@Override
	public void onClick(View v) {
		// Any other click can only come from the later button, which closes this screen.
		if (v.getId() == R.id.btn_update_now) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("app_link"))));
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For a forced update, back calls ProjectApp.exit, which finishes every added activity and
		// kills the process; otherwise back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && isForce) {
			ProjectApp.instance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
