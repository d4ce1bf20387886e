package com.callatra.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.callatra.testing.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the shop tests share: a signed-in user, a fragment's host, the last toast, the next screen. */
public final class ShopTesting {

	private ShopTesting() {
	}

	/** A fresh server and user 1 (13800000001, addresses in Hangzhou and Beijing, two paid orders) signed in. */
	public static void signedIn() throws Exception {
		Host.start();
		// Each test's clock starts anew while the app's tap guard keeps the last test's last tap.
		java.lang.reflect.Field lastTap = com.callatra.utils.CommonUtil.class.getDeclaredField("lastClickTime");
		lastTap.setAccessible(true);
		lastTap.setLong(null, Long.MIN_VALUE / 2);
		Host.signIn("13800000001", "123456");
	}

	/** Shows the fragment full screen in a plain activity, as the home screen shows its tabs. */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, opened as the system would. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(screen, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Fills the province/city/county and postage tables from the server with the requests the
	 * question tab makes (get_citydata, delivery_price), stored as it stores them.
	 */
	static void provinceTables() throws Exception {
		com.callatra.bean.DaoSessionPCC db = com.callatra.ProjectApp.getDaoSessionPcc(RuntimeEnvironment.getApplication());
		org.json.JSONArray provinces = data("http://account.example/index.php/Data/Data/get_citydata");
		for (int i = 0; i < provinces.length(); i++) {
			org.json.JSONObject province = provinces.getJSONObject(i);
			place(db, province);
			org.json.JSONArray cities = province.getJSONArray("child");
			for (int j = 0; j < cities.length(); j++) {
				place(db, cities.getJSONObject(j));
				org.json.JSONArray counties = cities.getJSONObject(j).optJSONArray("county");
				for (int k = 0; counties != null && k < counties.length(); k++) {
					place(db, counties.getJSONObject(k));
				}
			}
		}
		org.json.JSONArray prices = data("http://shop.example/index.php/Shop/Address/delivery_price");
		for (int i = 0; i < prices.length(); i++) {
			com.callatra.bean.DeliveryPriceBean price = new com.callatra.bean.DeliveryPriceBean(prices.getJSONObject(i).getLong("id"));
			price.setProvince_id(prices.getJSONObject(i).getLong("province_id"));
			price.setPrice(prices.getJSONObject(i).getDouble("price"));
			db.insertOrReplace(price);
		}
	}

	private static void place(com.callatra.bean.DaoSessionPCC db, org.json.JSONObject o) throws org.json.JSONException {
		db.insertOrReplace(new com.callatra.bean.ProvinceCityCountryBean(o.getLong("id"), o.getString("name"), o.getLong("parentid"), o.getInt("type")));
	}

	private static org.json.JSONArray data(String url) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
			return new org.json.JSONObject(in.useDelimiter("\\A").next()).getJSONArray("data");
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets two seconds of the app's time pass (animations, delayed posts), a frame at a time. */
	static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		}
	}

	/** A finger dragged over the view from one height to another. */
	static void drag(android.view.View view, float fromY, float toY) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Taps the list's row as a user would. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
