/*
 * Opens the splash ad and the notice page with the extras their activities read, then checks where
 * each one leads. A tap on the ad image must start WebViewActivity with web_url passed on as url,
 * and must finish the ad page.
 */
package com.callatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.callatra.db.SharePreferencesUtils;
import com.callatra.testing.Host;
import com.lanjiyin.yaojishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad and notice pages, started with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class AdPagesTest {

	@Test
	public void theAdOpensItsPageAndTheNoticeIsRemembered() {
		Host.start();
		Intent ad = new Intent().putExtra("img_url", "http://pharmacist.example/Public/default/start.png")
				.putExtra("web_url", "http://pharmacist.example/notice.html");
		ADActivity page = Robolectric.buildActivity(ADActivity.class, ad).setup().get();
		Host.tap(page.findViewById(R.id.iv_ad_image));
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://pharmacist.example/notice.html", web.getStringExtra("url"));
		assertTrue(page.isFinishing());

		// mark is set before ADWebActivity is created. The notice page must then load its url into
		// the WebView, save it under xi_notice_url, and finish when its close button is tapped.
		SharePreferencesUtils.writeStrConfig("mark", "Xiyao", page);
		Intent notice = new Intent().putExtra("url", "http://pharmacist.example/notice.html");
		ADWebActivity noticePage = Robolectric.buildActivity(ADWebActivity.class, notice).setup().get();
		WebView view = (WebView) noticePage.findViewById(R.id.web_view);
		assertEquals("http://pharmacist.example/notice.html", shadowOf(view).getLastLoadedUrl());
		assertEquals("http://pharmacist.example/notice.html", SharePreferencesUtils.readStrConfig("xi_notice_url", page));
		Host.tap(noticePage.findViewById(R.id.iv_ad_close));
		assertTrue(noticePage.isFinishing());
	}
}
