package com.callatra.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.callatra.ProjectApp;
import com.callatra.bean.DaoSessionPCC;
import com.callatra.bean.DeliveryPriceBean;
import com.callatra.bean.ProvinceCityCountryBean;
import com.callatra.testing.Host;
import com.callatra.testing.Personal;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the shop tests share: a signed-in user, screens and the next screen, touch, the area tables. */
public final class ShopTesting {

	private ShopTesting() {
	}

	/** A fresh server and user 1 (13800000001, addresses in Hangzhou and Beijing, two paid orders) signed in. */
	public static void signedIn() throws Exception {
		Personal.start();
		Host.signIn("13800000001", "123456");
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, opened as the system would. */
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the list's row as a user would. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets two seconds of the app's time pass (animations, delayed posts), a frame at a time. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	/** A finger dragged over the view from one height to another. */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/**
	 * Fills the province/city/county and postage tables from the server with the requests the
	 * question tab makes (get_citydata, delivery_price), stored as it stores them.
	 */
	static void provinceTables() throws Exception {
		DaoSessionPCC db = ProjectApp.getDaoSessionPcc(RuntimeEnvironment.getApplication());
		JSONArray provinces = data("http://account.example/index.php/Data/Data/get_citydata");
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject province = provinces.getJSONObject(i);
			place(db, province);
			JSONArray cities = province.getJSONArray("child");
			for (int j = 0; j < cities.length(); j++) {
				place(db, cities.getJSONObject(j));
				JSONArray counties = cities.getJSONObject(j).optJSONArray("county");
				for (int k = 0; counties != null && k < counties.length(); k++) {
					place(db, counties.getJSONObject(k));
				}
			}
		}
		JSONArray prices = data("http://shop.example/index.php/Shop/Address/delivery_price");
		for (int i = 0; i < prices.length(); i++) {
			DeliveryPriceBean price = new DeliveryPriceBean(prices.getJSONObject(i).getLong("id"));
			price.setProvince_id(prices.getJSONObject(i).getLong("province_id"));
			price.setPrice(prices.getJSONObject(i).getDouble("price"));
			db.insertOrReplace(price);
		}
	}

	private static void place(DaoSessionPCC db, JSONObject o) throws JSONException {
		db.insertOrReplace(new ProvinceCityCountryBean(o.getLong("id"), o.getString("name"), o.getLong("parentid"), o.getInt("type")));
	}

	private static JSONArray data(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("data");
		}
	}
}
