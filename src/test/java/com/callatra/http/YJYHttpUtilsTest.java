/*
 * Sends requests through YJYHttpUtils to the stub server and checks the replies. These go through
 * its afinal-based get and its Volley-based get2, get and post. Each callback records its reply
 * under a label in the replies map, and each test waits until the map holds as many labels as it
 * sent requests. keep asserts that every callback runs on the main looper before storing. A reply
 * delivered on another thread therefore fails the test instead of being counted.
 */
package com.callatra.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callatra.testing.Host;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The app's own request layer reaches the stub server at placeholder hosts, http and https, signed, and replies on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class YJYHttpUtilsTest {

	/**
	 * Label to reply body, or to the error message when a request fails. Both callbacks of a
	 * request share one label, so each request adds exactly one entry however it ends.
	 */
	private final Map<String, String> replies = new HashMap<>();

	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void afinalAndVolleyRequestsAreAnsweredOnTheMainThread() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Only onSuccess is overridden here. A failure of this afinal request adds no entry, and
		// the wait below then times out.
		YJYHttpUtils.get(context, "http://pharmacist.appvendor.example/index.php/home/index/start", new AjaxParams(),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						keep("get", t);
					}
				});
		YJYHttpUtils.get2(context, "https://pharmacist.vendor.example/index.php/home/index/unlock_list", new HashMap<String, String>(),
				new Listener("get2"), new Listener("get2"));
		Map<String, String> token = new HashMap<>();
		// The reply's secret is compared with user 1's stored secret, which shows these parameters
		// reached the server.
		token.put("miyao", "YOUR_MIYAO");
		token.put("user_id", "1");
		YJYHttpUtils.post(context, "https://pharmacist.appserver.example/index.php/user/index/getToken", token,
				new Listener("post"), new Listener("post"));
		// A post with null parameters must still be sent and answered with code 200.
		YJYHttpUtils.post(context, "http://pharmacist.appvendor.example/index.php/home/index/start", null,
				new Listener("post without params"), new Listener("post without params"));
		// Four requests run concurrently. The wait ends only when all four labels are present.
		Host.waitUntil(() -> replies.size() == 4, 20000);

		JSONObject start = new JSONObject(replies.get("get"));
		assertEquals("200", start.getString("code"));
		assertEquals("示例题库", start.getJSONObject("data").getJSONArray("share_array").getString(0));
		assertTrue(start.getJSONObject("data").has("zhongyao_unlock"));
		assertEquals("200", new JSONObject(replies.get("post without params")).getString("code"));
		JSONObject unlock = new JSONObject(replies.get("get2"));
		assertEquals("200", unlock.getString("code"));
		assertEquals("0", unlock.getJSONObject("data").getJSONArray("list_chapter").getJSONObject(0).getString("is_unlock"));
		JSONObject secret = new JSONObject(replies.get("post"));
		assertEquals(StubServer.store().user("1").get("secret").getAsString(), secret.getJSONObject("data").getString("secret"));
	}

	@Test
	public void aVolleyGetSendsItsSignedParameters() throws Exception {
		Map<String, String> token = new HashMap<>();
		token.put("miyao", "YOUR_MIYAO");
		token.put("user_id", "1");
		// The Volley get with a parameter map must carry its parameters. Only then can the reply
		// hold user 1's secret.
		YJYHttpUtils.get(RuntimeEnvironment.getApplication(), "https://pharmacist.appserver.example/index.php/user/index/getToken", token,
				new Listener("get"), new Listener("get"));
		Host.waitUntil(() -> replies.size() == 1, 20000);
		JSONObject secret = new JSONObject(replies.get("get"));
		assertEquals(StubServer.store().user("1").get("secret").getAsString(), secret.getJSONObject("data").getString("secret"));
	}

	private void keep(String which, String reply) {
		// Any callback delivered off the main looper fails here.
		assertEquals(Looper.getMainLooper(), Looper.myLooper());
		replies.put(which, reply);
	}

	/**
	 * One object serves as both success and error listener, so a request's outcome always lands
	 * under its own label.
	 */
	private class Listener implements Response.Listener<String>, Response.ErrorListener {
		private final String which;

		Listener(String which) {
			this.which = which;
		}

		@Override
		public void onResponse(String response, String requestType) {
			keep(which, response);
		}

		@Override
		public void onErrorResponse(VolleyError error, String requestType) {
			// String.valueOf turns a null message into "null", so an error without a message still
			// counts as a reply. Parsing "null" as JSON then fails the test.
			keep(which, String.valueOf(error.getMessage()));
		}
	}
}
