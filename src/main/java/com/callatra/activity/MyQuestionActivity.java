/*
 * Shows a "my question bank" menu with two entries that open the comment list either for comments
 * the user wrote or for comments addressed to the user, plus a new-reply badge. The stored MARK
 * value picks the badge flag: "question_common_new_is_true" when it equals "Xiyao",
 * "question_common_new_is_true2" otherwise. Opening the comments-to-me entry clears that flag,
 * hides the badge and posts the flag's name on EventBus; onEventMainThread handles the same
 * message to keep the badge in step with the stored flag.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;

import de.greenrobot.event.EventBus;

public class MyQuestionActivity extends BaseActivity {

	private TextView tv_comment_me, tv_my_comment;
	private ImageView iv_comment_me_new;

	@Override
	public void setContentView() {
		setTitle("我的题库");
		setContentView(R.layout.activity_my_question);
	}

	@Override
	public void init() {
		tv_comment_me = (TextView) findViewById(R.id.tv_comment_me);
		tv_my_comment = (TextView) findViewById(R.id.tv_my_comment);
		iv_comment_me_new = (ImageView) findViewById(R.id.iv_comment_me_new);


		// The badge is made visible only when the matching flag is stored as true (default false);
		// otherwise it keeps the layout's visibility.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
			if(SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, mContext)){
				iv_comment_me_new.setVisibility(View.VISIBLE);
			}
		} else {
			if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, mContext)) {
				iv_comment_me_new.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void setListenerForWidget() {
		tv_comment_me.setOnClickListener(mOnclick);
		tv_my_comment.setOnClickListener(mOnclick);
	}

	View.OnClickListener mOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks that isFastClick reports as too quick are ignored, as are clicks while
			// isLogin() returns false.
			if (!CommonUtil.isFastClick()) {
				switch (v.getId()) {
					case R.id.tv_my_comment: // 我的评论
						if (isLogin()) {
							Intent mIntent = new Intent(mContext, CommentMeActivity.class);
							mIntent.putExtra("title", "我的评论");
							// The user's own id as user_id with to_user_id "0" lists comments the
							// user wrote; the comments-to-me entry swaps the two values.
							mIntent.putExtra("user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
							mIntent.putExtra("to_user_id", "0");
							startActivity(mIntent);
						}
						break;

					case R.id.tv_comment_me: // 评论我的
						if (isLogin()) {
							// Clears the flag and broadcasts before opening the list, so the badge
							// is already off when the user returns.
							if(SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")){
								SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true", false, mContext);
								iv_comment_me_new.setVisibility(View.INVISIBLE);
								EventBus.getDefault().post("question_common_new_is_true");
							} else {
								SharePreferencesUtils.writeBooleanConfig("question_common_new_is_true2", false, mContext);
								iv_comment_me_new.setVisibility(View.INVISIBLE);
								EventBus.getDefault().post("question_common_new_is_true2");
							}

							Intent mIntent = new Intent(mContext, CommentMeActivity.class);
							mIntent.putExtra("title", "评论我");
							mIntent.putExtra("user_id", "0");
							mIntent.putExtra("to_user_id", SharePreferencesUtils.readStrConfig("user_id", mContext));
							startActivity(mIntent);
						}
						break;

					default:
						break;
				}
			}

		}
	};

	@Override
	public void onEventMainThread(String message) {
		// Only the message naming the current MARK's flag is handled; the flag is re-read, showing
		// the badge when it is set and the user is logged in, and hiding it when it has been
		// cleared.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
			if (message.equals("question_common_new_is_true")) {
				if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true", false, mContext)) {
					if (isLogin()) {
						iv_comment_me_new.setVisibility(View.VISIBLE);
					}
				} else {
					iv_comment_me_new.setVisibility(View.INVISIBLE);
				}

			}
		} else {
			if (message.equals("question_common_new_is_true2")) {
				if (SharePreferencesUtils.readBooleanConfig("question_common_new_is_true2", false, mContext)) {
					if (isLogin()) {
						iv_comment_me_new.setVisibility(View.VISIBLE);
					}
				} else {
					iv_comment_me_new.setVisibility(View.INVISIBLE);
				}
			}
		}

	}
}
