/*
 * Shows the "my circle" menu with four entries, each opening a topic list for the logged-in user.
 * A red dot on the "replies to me" entry follows a boolean preference. That preference is
 * `circle_comment_new` when MARK is "Xiyao" and `circle_comment_new2` otherwise. Opening that
 * entry clears the flag, hides the dot and posts the key name on `EventBus`. `onEventMainThread`
 * turns the same key name back into the dot's visibility.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.psygarden.activity.MyCollectTopicsActivity;
import com.example.psygarden.activity.MyTopicsActivity;
import com.example.psygarden.activity.ReplyTopicsActivity;
import com.lanjiyin.yaojishi.R;
import com.callatra.db.SharePreferencesUtils;
import com.callatra.utils.CommonParameter;
import com.callatra.utils.CommonUtil;

import de.greenrobot.event.EventBus;

/**
 * 个人中心我的圈子页面
 */
public class MyCircleActivity extends BaseActivity {
    /**
     * Red dot beside the "replies to me" entry. It starts in the layout's own visibility and is
     * only ever set to VISIBLE or INVISIBLE here.
     */
    private ImageView iv_tv_3_new;
	
	@Override
	public void setContentView() {
		setTitle("我的圈子");
		setContentView(R.layout.activity_my_circle);
	}

	@Override
	public void init() {
		iv_tv_3_new = (ImageView) findViewById(R.id.iv_tv_3_new);
		// The MARK value selects which of the two flag keys drives the dot. A false or unset flag
		// leaves the layout's visibility unchanged.
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
			if (SharePreferencesUtils.readBooleanConfig("circle_comment_new", false, mContext)) {
				iv_tv_3_new.setVisibility(View.VISIBLE);
			}
		} else {
			if (SharePreferencesUtils.readBooleanConfig("circle_comment_new2", false, mContext)) {
				iv_tv_3_new.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void setListenerForWidget() {
		findViewById(R.id.tv_1).setOnClickListener(mOnclick);
		findViewById(R.id.tv_2).setOnClickListener(mOnclick);
		findViewById(R.id.tv_3).setOnClickListener(mOnclick);
		findViewById(R.id.tv_4).setOnClickListener(mOnclick);
	}

	/**
	 * 控件的点击事件
	 */
	android.view.View.OnClickListener mOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// `isFastClick` drops repeated taps. Every entry also requires `isLogin`, so a
			// logged-out tap opens nothing.
			if (!CommonUtil.isFastClick()) {
				switch (v.getId()) {
					case R.id.tv_1: // 我发表的帖子
						if (isLogin()) {
							Intent intentMyTiezi = new Intent();
							intentMyTiezi.putExtra("user_id", SharePreferencesUtils.readStrConfig("user_id",mContext));
							intentMyTiezi.putExtra("title", "我发表的帖子");
							intentMyTiezi.setClass(mContext, MyTopicsActivity.class);
							startActivity(intentMyTiezi);
						}
						break;
					case R.id.tv_2: // 我回复的帖子
						if (isLogin()) {
							Intent intentMyHui = new Intent();
							intentMyHui.setClass(mContext, ReplyTopicsActivity.class);
							intentMyHui.putExtra("user_id",SharePreferencesUtils.readStrConfig("user_id",mContext));
							intentMyHui.putExtra("reply_type","1"); // 1：我回复的,2:回复我的
							intentMyHui.putExtra("title", "我回复的帖子");
							startActivity(intentMyHui);
						}
						break;
					case R.id.tv_3: // 回复我的
						if (isLogin()) {
							// Clears the flag before opening the list. Posting the key name lets
							// every subscriber, this screen included, hide its own dot.
							if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
								SharePreferencesUtils.writeBooleanConfig("circle_comment_new", false, mContext);
								iv_tv_3_new.setVisibility(View.INVISIBLE);
								EventBus.getDefault().post("circle_comment_new");
							} else {
								SharePreferencesUtils.writeBooleanConfig("circle_comment_new2", false, mContext);
								iv_tv_3_new.setVisibility(View.INVISIBLE);
								EventBus.getDefault().post("circle_comment_new2");
							}
							Intent intentHuiMy = new Intent();
							intentHuiMy.setClass(mContext, ReplyTopicsActivity.class);
							intentHuiMy.putExtra("user_id",SharePreferencesUtils.readStrConfig("user_id",mContext));
							intentHuiMy.putExtra("reply_type","2"); // 1：我回复的,2:回复我的
							startActivity(intentHuiMy);
						}
						break;
					case R.id.tv_4: // 我收藏的帖子
						if (isLogin()) {
							Intent intentMyCollect = new Intent();
							intentMyCollect.setClass(mContext, MyCollectTopicsActivity.class);
							startActivity(intentMyCollect);
						}
						break;

				}
			}
		}
	};

	/**
	 * Reacts only to the event whose name matches the current MARK's key. It re-reads the flag
	 * rather than trusting the event, so a cleared flag hides the dot.
	 */
	@Override
	public void onEventMainThread(String event) {
		if (SharePreferencesUtils.readStrConfig(CommonParameter.MARK, mContext).equals("Xiyao")) {
			if (event.equals("circle_comment_new")) {
				if (SharePreferencesUtils.readBooleanConfig("circle_comment_new", false, mContext)) {
					// A set flag shows the dot only for a logged-in user, but a cleared flag hides
					// it either way.
					if (isLogin()) {
						iv_tv_3_new.setVisibility(View.VISIBLE);
					}
				} else {
					iv_tv_3_new.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (event.equals("circle_comment_new2")) {
				if (SharePreferencesUtils.readBooleanConfig("circle_comment_new2", false, mContext)) {
					if (isLogin()) {
						iv_tv_3_new.setVisibility(View.VISIBLE);
					}
				} else {
					iv_tv_3_new.setVisibility(View.INVISIBLE);
				}
			}
		}

	}
}
