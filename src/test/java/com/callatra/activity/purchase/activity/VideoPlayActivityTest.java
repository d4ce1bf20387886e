/*
 * Runs the course player through one session. The address is encoded with DesUtil and the player's
 * key into the video_url extra, and the view must hold the decoded path. The test then drives a
 * seek gesture, the end of playback, a replay, back and pause. The main looper is idled for fixed
 * durations to move the player's clock, and the asserted positions depend on a clip of 01:00.
 */
package com.callatra.activity.purchase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.callatra.utils.DesUtil;
import com.callatra.widget.play.UniversalVideoView;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The course player: the encrypted address decoded with the player's key, then play, seek, end, replay and pause. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	@Test
	public void playsTheDecodedVideoSeeksEndsReplaysAndPauses() throws Exception {
		Host.start();
		Intent intent = new Intent().putExtra("video_url", DesUtil.encode("o0o0oo00o0o0oo00", "http://vod.example/course/1.m3u8"));
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		VideoPlayActivity activity = controller.get();
		// Idling runs the posted start of playback before any state is read.
		shadowOf(Looper.getMainLooper()).idle();
		UniversalVideoView video = (UniversalVideoView) activity.findViewById(R.id.videoView);
		View playButton = activity.findViewById(R.id.play_btn);
		assertEquals("http://vod.example/course/1.m3u8", video.getVideoPath());
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, playButton.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.media_controller).getVisibility());

		// A drag to the right on the controller seeks 3 s on.
		View mediaController = activity.findViewById(R.id.media_controller);
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t. The move is 100 px right and 2 px down, a horizontal
		// drag that lands the position between 3000 and 4000 ms.
		mediaController.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		mediaController.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 102, 0));
		int position = video.getCurrentPosition();
		assertTrue(position >= 3000 && position < 4000);
		assertEquals("00:03/01:00", ((TextView) activity.findViewById(R.id.geture_tv_progress_time)).getText().toString());
		// Lifting the finger hides the gesture progress overlay.
		mediaController.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 102, 0));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.gesture_progress_layout).getVisibility());

		// The end: back to the start, the play button shows; a tap plays again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(video.isPlaying());
		assertEquals(0, video.getCurrentPosition());
		assertEquals(View.VISIBLE, playButton.getVisibility());
		Host.tap(playButton);
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, playButton.getVisibility());

		// Back leaves the player, which is always full screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// Leaving the screen pauses where it was.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		controller.pause();
		assertFalse(video.isPlaying());
		assertEquals(5000, video.getCurrentPosition(), 100);
	}
}
