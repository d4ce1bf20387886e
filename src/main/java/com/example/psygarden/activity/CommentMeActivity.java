/*
 * Sets up a screen with a back title and a DragListView taken from its layout; init and
 * setListener have empty bodies, so nothing is loaded or bound here.
 */
package com.example.psygarden.activity;

import android.os.Bundle;

import com.example.psygarden.view.DragListView;
import com.lanjiyin.yaojishi.R;

public class CommentMeActivity extends BaseActivity {

	private DragListView lv_comment_me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_me_circle);
		findViewById();
		initBackTitle("回复我的");
		init();
		setListener();
	}


	@Override
	protected void findViewById() {
		lv_comment_me = (DragListView) findViewById(R.id.lv_commentme);
	}

	@Override
	protected void setListener() {

	}


	@Override
	protected void init() {
	}
}
