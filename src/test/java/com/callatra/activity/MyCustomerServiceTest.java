/*
 * Opens the customer service screen with no sign-in and checks that the phone number and the QQ
 * group text come from the stub. Tapping each entry must then start the matching intent: a call to
 * that number, or one of two QQ URIs.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Customer service: the numbers from the server, and a tap on each calls or opens QQ. */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerServiceTest {

	@Test
	public void showsTheNumbersAndOpensPhoneAndQq() throws Exception {
		Host.start();
		MyCustomerService activity = Robolectric.buildActivity(MyCustomerService.class).setup().get();
		TextView phone = (TextView) activity.findViewById(R.id.tv_phone);
		Host.waitUntil(() -> phone.getText().length() > 0, 5000);
		assertEquals("4000123456", phone.getText().toString());
		assertEquals("西药学QQ群号:987654321", ((TextView) activity.findViewById(R.id.tv_xiyaoxue)).getText().toString());

		// Each getNextStartedActivity call consumes a started intent, so reading right after each
		// tap ties every check to that tap.
		Host.tap(phone);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());
		Host.tap(activity.findViewById(R.id.tv_QQ));
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", shadowOf(activity).getNextStartedActivity().getDataString());
		Host.tap(activity.findViewById(R.id.tv_zhongyaoxue));
		assertEquals("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=123456789&card_type=group&source=qrcode",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
