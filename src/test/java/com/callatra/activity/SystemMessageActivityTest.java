/*
 * One Robolectric test of the system messages screen. It sets the new-message flag, opens the
 * screen and checks that the flag is cleared. It then waits for four messages, checks their order,
 * and deletes two of them in edit mode.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the system messages, newest first; opening them clears the bell's dot. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

	/**
	 * Application context used for the preference reads and writes.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void theUsersMessagesAndEveryonesAreListedNewestFirst() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		SharePreferencesUtils.writeBooleanConfig("my_message_new", true, app);
		SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		// Reading with a default of true still gives false, so opening the screen writes false
		// rather than only removing the key.
		assertFalse(SharePreferencesUtils.readBooleanConfig("my_message_new", true, app));

		ListView list = (ListView) messages.findViewById(R.id.refresh_listview);
		Host.waitUntil(() -> list.getAdapter().getCount() == 4, 5000);
		assertEquals(0, shadowOf(list).findIndexOfItemContainingText("您的邀请码已被好友使用"));
		assertEquals(2, shadowOf(list).findIndexOfItemContainingText("欢迎使用题库"));
		// −1 means no row contains that text, so that message is not listed for this user.
		assertEquals(-1, shadowOf(list).findIndexOfItemContainingText("您的反馈已收到"));

		// cb_right turns on selection. Rows 0 and 2 are ticked and deleted, which leaves two rows,
		// and the row that was at 1 moves to the top.
		Host.tap(messages.findViewById(R.id.cb_right));
		Host.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.cb_selected));
		Host.tap(list.getAdapter().getView(2, null, list).findViewById(R.id.cb_selected));
		Host.tap(messages.findViewById(R.id.tv_delete));
		Host.waitUntil(() -> list.getAdapter().getCount() == 2, 5000);
		assertEquals(0, shadowOf(list).findIndexOfItemContainingText("新一年的考试大纲已更新"));
	}
}
