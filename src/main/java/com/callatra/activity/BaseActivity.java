package com.callatra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import com.actionbarsherlock.widget.swipeback.SwipeBackActivity;
import com.callatra.ProjectApp;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.widget.DialogLoading;
import com.lanjiyin.yaojishi.R;

/**
 * Base of the app's screens: a title bar above a content area. onCreate builds the bar, registers
 * the screen with EventBus, then calls setContentView(), init() and setListenerForWidget() in
 * that order. A subclass's setContentView(int) fills the content area, so the bar stays.
 */
public abstract class BaseActivity extends SwipeBackActivity {

	public Context mContext;
	public String TAG = "";
	/** The title bar; hide() removes it for full-screen pages. */
	public ActionBar mActionBar;
	public ImageView mBtnActionbarBack;
	public Button mBtnActionbarRight;
	public ImageView iv_actionbar_right;
	private TextView tv_actionbar_title;
	private View mActionBarView;
	private FrameLayout mContentLayout;
	private DialogLoading mLoadingDig = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		TAG = this.getClass().getSimpleName();
		super.setContentView(R.layout.activity_base);
		mActionBarView = findViewById(R.id.rl_actionbar);
		mContentLayout = (FrameLayout) findViewById(R.id.fl_base_content);
		tv_actionbar_title = (TextView) findViewById(R.id.tv_actionbar_title);
		mBtnActionbarBack = (ImageView) findViewById(R.id.iv_actionbar_back);
		mBtnActionbarRight = (Button) findViewById(R.id.btn_actionbar_right);
		iv_actionbar_right = (ImageView) findViewById(R.id.iv_actionbar_right);
		mBtnActionbarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mActionBar = new ActionBar() {
			@Override
			public void hide() {
				super.hide();
				mActionBarView.setVisibility(View.GONE);
			}
		};
		EventBus.getDefault().register(this);
		setContentView();
		init();
		setListenerForWidget();
	}

	/** Sets the layout through setContentView(int) and the bar's title and buttons. */
	public abstract void setContentView();

	/** Finds the views and starts the screen's work. */
	public abstract void init();

	public abstract void setListenerForWidget();

	/** Receives the EventBus String events. */
	public abstract void onEventMainThread(String event);

	@Override
	public void setContentView(int layoutResID) {
		mContentLayout.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, mContentLayout, true);
	}

	/** The title shown in the bar. */
	public void setTitle(String title) {
		tv_actionbar_title.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ProjectApp.isForeground = true;
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ProjectApp.isForeground = false;
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		hideProgressDialog();
		super.onDestroy();
	}

	/**
	 * 弹出Toast消息
	 */
	public void AlertToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void AlertToast(int msgid) {
		Toast.makeText(getApplicationContext(), getString(msgid), Toast.LENGTH_SHORT).show();
	}

	private void initProgressDialog() {
		hideProgressDialog();
		mLoadingDig = new DialogLoading(this);
		mLoadingDig.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示加载等待
	 */
	public void showProgressDialog() {
		initProgressDialog();
		mLoadingDig.show();
	}

	public void showProgressDialog(String msgText) {
		initProgressDialog();
		mLoadingDig.show(msgText);
	}

	public void showProgressDialog(int msgText) {
		showProgressDialog(getString(msgText));
	}

	public void hideProgressDialog() {
		if (mLoadingDig != null && mLoadingDig.isShowing()) {
			mLoadingDig.dismiss();
		}
	}

	/**
	 * 是否登陆: false when no user_id is stored, and then LoginActivity is started.
	 */
	public boolean isLogin() {
		if (getUserId_2().equals("")) {
			goActivity(LoginActivity.class);
			return false;
		}
		return true;
	}

	/** The stored user id, "" when signed out. */
	public String getUserId_2() {
		return SharePreferencesUtils.readStrConfig("user_id", this, "");
	}

	/**
	 * 进入指定的activity
	 */
	public void goActivity(Class<?> activity) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		startActivity(intent);
	}

	public void hideInputMethod() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
