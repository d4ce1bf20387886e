/*
 * Robolectric tests of the live-room list opened for category 5. open() signs in, builds the list
 * and waits for six rows. badge() reads a row's time-warning background, which marks the room's
 * state. enter() taps a row, accepts the network question if it shows, and returns the
 * ChatRoomActivity intent. The tests cover room states and booking a reminder, a student entering
 * to watch, and a teacher entering to push.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.interfaceclass.NotifiService;
import com.callatra.live.education.activity.ChatRoomActivity;
import com.callatra.testing.Courses;
import com.callatra.testing.Host;
import com.callatra.widget.play.UniversalVideoView;
import com.google.gson.JsonPrimitive;
import com.lanjiyin.yaojishi.R;
import com.netease.nimlib.sdk.NIMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The live rooms: each room's state, a start reminder, and the way into a class (IM sign-in, stream address). */
@RunWith(RobolectricTestRunner.class)
public class VideoLivingActivityTest {

	/**
	 * Both fields are set by open(), which must run before badge() or enter() reads them.
	 */
	private VideoLivingActivity living;
	private ListView list;

	@Before
	public void setUp() {
		Host.start();
	}

	/** Signs in, opens the rooms as the course tab does and waits for the four rooms under the two headers. */
	private void open(String phone, String password) throws Exception {
		Host.signIn(phone, password);
		living = Robolectric.buildActivity(VideoLivingActivity.class, new Intent().putExtra("cate_id", "5")).setup().get();
		list = (ListView) living.findViewById(R.id.refresh_listview);
		// The six rows are the four rooms and the two headers.
		Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 5000);
	}

	private int badge(int position) {
		// Returns the drawable id of the row's time-warning view, which is the room's state badge.
		return Pages.background(Courses.row(list, position).findViewById(R.id.tv_time_warn));
	}

	/** Taps a room and goes on past the not-on-WiFi question; returns the screen it opened. */
	private Intent enter(int position) throws Exception {
		Host.tap(Courses.row(list, position));
		Dialog question = ShadowDialog.getLatestDialog();
		// The dialog is answered only when one is showing, so the same path works whether or not
		// it appears.
		if (question != null && question.isShowing()) {
			Host.tap(question.findViewById(R.id.btn_custom_dialog_positive));
		}
		// peekNextStartedActivity leaves the intent queued, so Courses.started can still read it.
		Host.waitUntil(() -> shadowOf(living).peekNextStartedActivity() != null, 5000);
		Intent room = Courses.started(living);
		assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
		return room;
	}

	@Test
	public void roomsShowTheirStateAndABookedReminder() throws Exception {
		open("13800000001", "123456");
		assertEquals("药一直播：药物化学", Host.text(Courses.row(list, 2), R.id.tv_live_title));
		assertEquals(R.drawable.kqtx, badge(2));
		assertEquals(R.drawable.zzzb, badge(3));
		assertEquals(R.drawable.zbjs, badge(4));
		assertEquals(R.drawable.gobuyp, badge(5));
		// Loading the rooms also starts NotifiService.
		assertEquals(NotifiService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		Host.tap(Courses.row(list, 2).findViewById(R.id.tv_time_warn));
		Host.waitUntil(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(R.drawable.txcg, badge(2));
		// Booking room 1001 adds it to user 1's entry under the server's "books" and keeps the
		// room as JSON in the "liveRoom" preference.
		assertTrue(StubServer.store().object("course_live").getAsJsonObject("books").getAsJsonArray("1").contains(new JsonPrimitive("1001")));
		assertTrue(SharePreferencesUtils.readStrConfig("liveRoom", living).contains("\"room_id\":\"1001\",\"name\":\"药一直播：药物化学\""));
	}

	@Test
	public void aStudentSignsInToImAndWatchesTheRoom() throws Exception {
		Host.httpsOnly();
		open("13800000001", "123456");
		Intent room = enter(3);
		// Entering signs the student in to IM with an account that ends in the user id, 1.
		assertEquals("yjs_1", NIMClient.loginInfo.getAccount());
		assertEquals("1002", room.getStringExtra("room_id"));
		// A student enters as a viewer: is_anchor is false, and the chat room plays the room's
		// live address.
		assertFalse(room.getBooleanExtra("is_anchor", true));

		ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, room).setup().get();
		assertEquals("直播间 1002 · 观看直播", Host.text(chat, R.id.tv_chat_room));
		UniversalVideoView video = (UniversalVideoView) chat.findViewById(R.id.videoView);
		assertEquals("rtmp://live.example/live/1002", video.getVideoPath());
		assertTrue(video.isPlaying());
	}

	@Test
	public void aTeacherEntersTheirOwnRoomToPush() throws Exception {
		// The second account owns room 1002, so the same row opens as anchor, with a push address
		// in "url".
		open("13800000002", "654321");
		Intent room = enter(3);
		assertEquals("rtmp://push.example/live/1002", room.getStringExtra("url"));
		assertTrue(room.getBooleanExtra("is_anchor", false));
	}
}
