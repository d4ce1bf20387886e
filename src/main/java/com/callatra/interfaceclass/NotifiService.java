/*
 * Runs once each time it is started. It reads the saved live-room list and posts a notification
 * for each room that matches. Then it stops this start with stopSelf. It keeps no state between
 * starts.
 */
package com.callatra.interfaceclass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.callatra.bean.LiveVedioRoomBean;
import com.callatra.db.SharePreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 直播开课提醒：读取保存的直播间列表（配置 liveRoom），为已预约（is_book 为 "1"）且已到开始时间、
 * 尚未结束的直播间发出通知，然后结束。直播列表刷新时再次启动
 */
public class NotifiService extends Service {
	private static final String CHANNEL_ID = "live_remind";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Parses the JSON saved under liveRoom. An absent value parses to null, and then nothing
		// is posted.
		List<LiveVedioRoomBean> rooms = new Gson().fromJson(SharePreferencesUtils.readStrConfig("liveRoom", this),
				new TypeToken<List<LiveVedioRoomBean>>() {}.getType());
		if (rooms != null) {
			// The current time in seconds as a double, to compare with the started and ended
			// values, which are parsed the same way.
			double now = System.currentTimeMillis() / 1000d;
			for (LiveVedioRoomBean room : rooms) {
				try {
					// The start time is inclusive and the end time is exclusive. With started 100
					// and ended 200, times 100 and 150 notify, but time 200 does not.
					if ("1".equals(room.is_book) && Double.parseDouble(room.started) <= now
							&& now < Double.parseDouble(room.ended)) {
						notify(room);
					}
				} catch (NumberFormatException | NullPointerException e) {
					// 时间不是数字的直播间不提醒
				}
			}
		}
		// stopSelf(startId) stops the service only if no newer start request has arrived. With
		// START_NOT_STICKY, the system does not restart it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void notify(LiveVedioRoomBean room) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8 and later need a channel before posting. Creating a channel that already
			// exists with the same id is allowed.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "直播提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle("直播开始了")
				.setContentText(room.name)
				.setAutoCancel(true);
		// The id comes from the room id's string hash, so a room that is notified again replaces
		// its earlier notification. A null room_id becomes the text "null", so all such rooms
		// share one id.
		manager.notify(String.valueOf(room.room_id).hashCode(), builder.build());
	}
}
