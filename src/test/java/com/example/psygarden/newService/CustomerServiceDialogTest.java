/*
 * Opens the personal tab, taps its customer-service entry and picks dialog rows by their text.
 * Each pick should start an outside app, read back by next as the intent's action and data. choose
 * opens the dialog afresh for every pick. The WeChat test registers a launcher activity for
 * WeChat's package in the shadow package manager, then advances the main looper clock through the
 * card's countdown.
 */
package com.example.psygarden.newService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.callatra.testing.Personal;
import com.example.psygarden.CircleTests;
import com.lanjiyin.yaojishi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 8, the customer-service dialog of the personal tab: the server's entries; phone, QQ, QQ group, and WeChat's QR card with its countdown. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceDialogTest {

	/**
	 * The tab's activity, which opens the dialog and starts every outside intent.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception {
		Host.start();
		home = Personal.openTab().getActivity();
	}

	/** Opens the dialog from the tab and taps the entry showing this text. */
	private void choose(String entry) throws InterruptedException {
		Host.tap(home.findViewById(R.id.ll_consent_service));
		// The dialog shows once its entries have come from the server, so the wait checks both its
		// type and that it is showing.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomerServiceDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
		ListView entries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		// The row is found by its text, then turned into a list position for the item tap.
		Host.tapItem(entries, entries.getPositionForView(CircleTests.row(entries, entry)));
	}

	private String next() {
		Intent intent = shadowOf(home).getNextStartedActivity();
		// A missing action prints as "null", which the QQ group check relies on.
		return intent.getAction() + " " + intent.getData();
	}

	@Test
	public void theServersEntriesAreShownAndPhoneQqAndQqGroupOpenTheirApps() throws Exception {
		// Granting CALL_PHONE lets the phone entry start ACTION_CALL.
		shadowOf(Host.app()).grantPermissions(Manifest.permission.CALL_PHONE);
		choose("电话客服");
		Dialog service = ShadowDialog.getLatestDialog();
		assertEquals("工作时间：每天 9:00-21:00", text(service, R.id.tv_content));
		// The server supplies exactly four entries.
		assertEquals(4, ((ListView) service.findViewById(R.id.lv_list)).getAdapter().getCount());
		assertEquals(Intent.ACTION_CALL + " tel:4000000000", next());
		choose("QQ客服");
		assertEquals(Intent.ACTION_VIEW + " mqq://im/chat?chat_type=wpa&uin=100000010", next());
		choose("QQ交流群");
		// The QQ group intent has data but no action, hence the leading "null".
		assertEquals("null mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk_group_key", next());
	}

	@Test
	public void weChatShowsItsCardCountsDownThenCopiesTheIdAndOpensWeChat() throws Exception {
		// Registers WeChat's launcher activity with a MAIN/LAUNCHER filter so the app can find
		// WeChat's launch intent.
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(weChat);
		shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(weChat, launcher);

		choose("微信客服");
		Dialog card = ShadowDialog.getLatestDialog();
		// The card opens at 10 seconds.
		assertEquals("添加客服微信|yaojishi_kf|10S ", text(card, R.id.tv_title) + "|" + text(card, R.id.tv_number) + "|" + text(card, R.id.tv_time));
		// After 4500 ms the label reads 6S: four whole-second ticks down from 10.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals("6S ", text(card, R.id.tv_time));
		// Six more seconds pass the end of the count, which copies the id, starts WeChat and
		// closes the card.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("yaojishi_kf", ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(weChat, shadowOf(home).getNextStartedActivity().getComponent());
		assertFalse(card.isShowing());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
