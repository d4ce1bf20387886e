package com.callatra.shop;

import android.app.Activity;
import android.content.Intent;

import com.callatra.ProjectApp;
import com.callatra.activity.HomePageActivity;
import com.callatra.bean.DaoSessionPCC;
import com.callatra.testing.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the shop tests share: a signed-in user, screens, the area tables. */
public final class ShopTesting {

	private ShopTesting() {
	}

	/** A fresh server and user 1 (13800000001, addresses in Hangzhou and Beijing, two paid orders) signed in. */
	public static void signedIn() throws Exception {
		Host.start();
		Host.signIn("13800000001", "123456");
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The area and postage tables, as the home screen's question tab fills them from the server when it starts. */
	static void provinceTables() throws InterruptedException {
		Robolectric.buildActivity(HomePageActivity.class).setup();
		DaoSessionPCC db = ProjectApp.getDaoSessionPcc(RuntimeEnvironment.getApplication());
		Host.waitUntil(() -> db.getProvinceCityCountryBeanDao().count() > 0 && db.getDeliveryPriceBeanDao().count() > 0, 10000);
	}
}
