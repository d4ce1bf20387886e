/*
 * Checks that NotifiService, started once, reads the liveRoom list from preferences and posts a
 * notification only for a booked room whose start–end window contains the current time. Four rooms
 * are stored: the first meets both conditions, the second is not booked, the third has not
 * started, and the fourth has ended. Exactly one notification, carrying the first room's name,
 * must result.
 */
package com.callatra.interfaceclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.callatra.db.SharePreferencesUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotifiServiceTest {

    @Test
    public void remindsOnlyOfBookedRoomsThatHaveStarted() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Times are whole seconds since the epoch, the unit the room entries use for started and
        // ended.
        long now = System.currentTimeMillis() / 1000;
        String room = "{\"room_id\":\"%s\",\"name\":\"%s\",\"is_book\":\"%s\",\"started\":\"%d\",\"ended\":\"%d\"}";
        SharePreferencesUtils.writeStrConfig("liveRoom", "["
                + String.format(room, "1", "药理学直播", "1", now - 60, now + 3600) + ","
                + String.format(room, "2", "not booked", "0", now - 60, now + 3600) + ","
                + String.format(room, "3", "later", "1", now + 3600, now + 7200) + ","
                + String.format(room, "4", "over", "1", now - 7200, now - 3600) + "]", ctx);

        // The assertions follow immediately, so the notification must be posted during this start
        // command.
        Robolectric.buildService(NotifiService.class).create().startCommand(0, 1);

        List<Notification> posted = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("药理学直播", shadowOf(posted.get(0)).getContentText());
    }
}
