/*
 * Shows one user's comments by placing a CommentMeFragment, built from extra "user_id", into the
 * fl_content container. The title comes from the optional "nickname" extra.
 */
package com.callatra.activity;

import com.lanjiyin.yaojishi.R;
import com.callatra.fragment.CommentMeFragment;

/**
 * 评论者的主页：列出 "user_id" 这位用户发表的评论（CommentMeFragment 的“我的评论”列表，换成这位用户）。
 * 标题用 "nickname"（有时传入），否则为“TA的评论”。
 */
public class UserCommentInfoActivity extends BaseActivity {

	@Override
	public void setContentView() {
		String nickname = getIntent().getStringExtra("nickname");
		// A null nickname and an empty one both fall back to the generic title. A nickname "abc"
		// gives "abc的评论".
		setTitle(nickname == null || nickname.equals("") ? "TA的评论" : nickname + "的评论");
		setContentView(R.layout.activity_user_comment_info);
	}

	@Override
	public void init() {
		// fl_content must already be inflated, so setContentView has to run before this.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_content, CommentMeFragment.instantFragment(getIntent().getStringExtra("user_id"), "0"))
				.commit();
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String event) {
	}
}
