/*
 * Signs in and adds to the stub server a friend carrying an invite code. It then checks
 * InviteCodeActivity's code, invited count, rule lines and table, that tapping the code copies it
 * to the clipboard, and that the WeChat share carries it in its text.
 */
package com.callatra.activity;

import static com.callatra.testing.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.callatra.testing.Host;
import com.google.gson.JsonObject;
import com.lanjiyin.yaojishi.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 9: the invite code, its rules, copying it and sharing the invitation. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeActivityTest {

	@Test
	public void theCodeIsShownCopiedAndSharedToWeChat() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
		JsonObject friend = new JsonObject();
		friend.addProperty("mobile", "13900000009");
		friend.addProperty("invite_code", "YJ0001");
		// The friend record holds YJ0001, the code the screen then shows, and this one friend
		// makes the invited count read 1.
		StubServer.store().addUser(friend);

		InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		Host.waitUntil(() -> text(invite, R.id.tv_invite_code).equals("YJ0001"), 5000);
		assertEquals("1", text(invite, R.id.tv_invied_number));
		assertEquals(2, ((LinearLayout) invite.findViewById(R.id.ll_text)).getChildCount());
		assertEquals(3, ((ListView) invite.findViewById(R.id.mlv_table)).getAdapter().getCount());

		// Tapping the code itself copies it. The clipboard is then read through the application
		// context's system service.
		Host.tap(invite.findViewById(R.id.tv_invite_code));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("YJ0001", clipboard.getText().toString());

		Host.tap(invite.findViewById(R.id.btn_invite_friend));
		// The invitation dialog's WeChat entry records the share, whose text embeds the code.
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.getPlatform());
		assertTrue(ShareAction.lastShared.getText().contains("我的邀请码YJ0001"));
	}
}
