/*
 * Opens a live room screen: start packs the room id, the stream address and the anchor flag into
 * the Intent, and init reads them back to label the room and begin playback. init depends on the
 * layout set in setContentView, since it looks up tv_chat_room and videoView there.
 */
package com.callatra.live.education.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.callatra.activity.BaseActivity;
import com.callatra.widget.play.UniversalVideoView;
import com.lanjiyin.yaojishi.R;

/**
 * 直播课堂：显示直播间号和身份（主播推流 / 学生观看），用播放器播放进入时拿到的直播地址
 */
public class ChatRoomActivity extends BaseActivity {

	/**
	 * Extra keys shared by start and init; changing a key on one side only would make init read
	 * nothing.
	 */
	private static final String EXTRA_ROOM_ID = "room_id";
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_IS_ANCHOR = "is_anchor";

	private UniversalVideoView videoView;

	public static void start(Context context, String roomId, String url, boolean isAnchor) {
		Intent intent = new Intent(context, ChatRoomActivity.class);
		intent.putExtra(EXTRA_ROOM_ID, roomId);
		intent.putExtra(EXTRA_URL, url);
		intent.putExtra(EXTRA_IS_ANCHOR, isAnchor);
		context.startActivity(intent);
	}

	@Override
	public void setContentView() {
		setTitle(R.string.live_room_title);
		setContentView(R.layout.activity_chat_room);
	}

	@Override
	public void init() {
		// A missing flag defaults to false, so the screen then shows the audience label.
		boolean anchor = getIntent().getBooleanExtra(EXTRA_IS_ANCHOR, false);
		((TextView) findViewById(R.id.tv_chat_room)).setText(getString(
				anchor ? R.string.live_room_anchor : R.string.live_room_audience,
				getIntent().getStringExtra(EXTRA_ROOM_ID)));
		videoView = (UniversalVideoView) findViewById(R.id.videoView);
		// Plays whatever address start put in the Intent; this screen makes no request of its own.
		videoView.setVideoPath(getIntent().getStringExtra(EXTRA_URL));
		videoView.start();
	}

	@Override
	public void setListenerForWidget() {
	}

	@Override
	public void onEventMainThread(String event) {
	}
}
